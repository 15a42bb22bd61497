/*
 * Base class for Robolectric tests of the app. Before each test it grants permissions and
 * registers a contacts provider that records every cursor it returns; after each test it waits for
 * pending work, closes the database and clears the singletons by reflection so the next test
 * starts fresh. settle waits for the app's background loaders, and the helpers add contacts and
 * stored recordings, open MainActivity and read the laid-out rows of a tab.
 */
package com.smart;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProviderStandIn;
import com.smart.callrecorder2.AppSettings;
import com.smart.callrecorder2.MainActivity;
import com.smart.callrecorder2.R;
import com.smart.callstate.CallStateListener;
import com.smart.data.Recording;
import com.smart.data.RecordingStore;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Grants the app's permissions, installs the contacts stand-in, and lets no state outlive a test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    protected Contacts contacts;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Registered under the contacts authority, so PhoneLookup queries made through the app's
        // content resolver reach this provider.
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The contacts stand-in, keeping each cursor that it hands out. */
    public static class Contacts extends ContactsProviderStandIn {
        public final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @After
    public void resetSingletons() throws Exception {
        // Background work finishes first, before the database it uses is closed.
        settle();
        RecordingStore.getInstance(app).close();
        for (Class<?> c : new Class<?>[]{RecordingStore.class, AppSettings.class,
                CallStateListener.class, LocalBroadcastManager.class}) {
            // LocalBroadcastManager keeps its singleton in mInstance, the app's classes in
            // instance; nulling them makes the next getInstance build a new object.
            Field f = c.getDeclaredField(c == LocalBroadcastManager.class ? "mInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Waits for the app's worker threads, then runs what they posted to the main thread. */
    protected static void settle() throws InterruptedException {
        // At most 1000 rounds with a 5 ms pause, roughly 5 seconds, after which it returns without
        // failing.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Done only when no background work remains and the main looper has nothing queued,
            // since messages run by idle() may start more work.
            if (!busy() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            Thread.sleep(5);
        }
    }

    /** A loader thread (the app's unnamed new Thread(...)) still alive, or an AsyncTask not done. */
    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // More tasks submitted than completed means an AsyncTask is queued or running.
        if (pool.getTaskCount() > pool.getCompletedTaskCount()) return true;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Java names unnamed threads Thread-N, which is how the loader threads are recognised;
            // any other such thread still alive also counts.
            if (t.getName().startsWith("Thread-") && t.isAlive()) return true;
        }
        return false;
    }

    protected String addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.PhoneLookup.NUMBER, number);
        // The last segment of the returned URI is handed back as the new contact's id.
        return app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values)
                .getLastPathSegment();
    }

    /** A stored recording that started daysAgo days ago, with a one-minute file in the storage folder. */
    protected Recording addRecording(String number, boolean outgoing, int daysAgo, boolean locked)
            throws Exception {
        Recording recording = new Recording();
        recording.setPhoneNumber(number);
        if (outgoing) recording.markOutgoing();
        Calendar start = Calendar.getInstance();
        // A daysAgo of 8, for example, puts the start eight days before now.
        start.add(Calendar.DAY_OF_YEAR, -daysAgo);
        recording.setStartTime(start);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, 1);
        recording.setEndTime(end);
        File folder = AppSettings.getInstance(app).getStorageDir();
        folder.mkdirs();
        File file = File.createTempFile("test", ".3gp", folder);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        recording.setFilePath(file.getPath());
        recording.setLocked(locked);
        recording.save(app);
        return recording;
    }

    protected MainActivity main(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume so its views exist; settle
        // lets the lists finish loading.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    protected static RecyclerView tab(MainActivity activity, int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(position, false);
        settle();
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
        return (RecyclerView) fragment.getView();
    }

    protected static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            TextView name = row.findViewById(R.id.textView);
            // Index 2 of getCompoundDrawables is the right-hand drawable; a row showing one gets "
            // (locked)" appended.
            names.add(name.getText() + (name.getCompoundDrawables()[2] != null ? " (locked)" : ""));
        }
        return names;
    }

    /** Lays the list out and returns its rows. */
    protected static List<View> rows(RecyclerView list) {
        // A fixed 1080 by 4000 pixel size lets the list lay out its rows without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The layout manager's children leave out rows that are still animating away.
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) rows.add(layout.getChildAt(i));
        return rows;
    }
}

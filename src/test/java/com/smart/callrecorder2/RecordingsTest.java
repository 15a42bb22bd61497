/*
 * Drives the main screen's three recording tabs end to end: each test seeds contacts and
 * recordings through the base test case, opens MainActivity, acts through rows, popups, menus and
 * dialogs, and then checks the rendered list, the RecordingStore singleton or the files on disk.
 * Each UI step is followed by settle(), so posted work and reloads finish before the next
 * assertion. The popup and answer helpers pick a popup item or dialog button by id in one call.
 * The shadow media player stands in for playback.
 */
package com.smart.callrecorder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.AppTestCase;
import com.smart.data.Recording;
import com.smart.data.RecordingStore;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RecordingsTest extends AppTestCase {

    /** Long-clicks the row and picks the item from its popup; returns the popup's item ids. */
    private List<Integer> popup(RecyclerView list, int row, int itemId) throws Exception {
        rows(list).get(row).performLongClick();
        // The popup is read from the application shadow's latest popup window, so this must run
        // right after the long click and before any other popup opens.
        ListView items = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        ListAdapter adapter = items.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((MenuItem) adapter.getItem(i)).getItemId());
            // Item ids are still collected after the match, so the returned list always holds the
            // full menu in adapter order, even when the chosen item sits in the middle.
            if (ids.get(i) == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        settle();
        return ids;
    }

    /**
     * Acts on whichever dialog was shown last, so the confirmation must have been opened just
     * before; button is one of the DialogInterface.BUTTON_* constants.
     */
    private static void answer(int button) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    @Test
    public void tabsListTheirRecordingsWithNameOrNumberAndLock() throws Exception {
        // The contact number carries a space, yet the recording "5550100" is shown as Ann, so the
        // name lookup matches numbers regardless of that spacing.
        addContact("Ann", "555 0100");
        // Judging by the tabs checked below, a false second flag puts a recording on the Incoming
        // tab and true on Outgoing, while the last flag marks it locked, shown as a " (locked)"
        // suffix.
        addRecording("5550100", false, 1, true);
        addRecording("5550199", true, 0, false);
        MainActivity activity = main(null);

        RecyclerView all = tab(activity, 0);
        // 5550199, added with a third argument of 0, is listed before Ann's recording, added with
        // 1.
        assertEquals(List.of("5550199", "Ann (locked)"), names(all));
        View row = rows(all).get(0);
        assertEquals("1.00", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.textView4)).getText().toString().isEmpty());
        assertEquals(List.of("Ann (locked)"), names(tab(activity, 1)));
        assertEquals(List.of("5550199"), names(tab(activity, 2)));
        // Every cursor the contact lookup handed out has to be closed once the tabs are shown.
        for (Cursor cursor : contacts.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void aReloadShowsTheStoreAsItIs() throws Exception {
        Recording gone = addRecording("5550100", false, 1, false);
        addRecording("5550199", false, 0, false);
        MainActivity activity = main(null);
        RecyclerView all = tab(activity, 0);
        assertEquals(2, rows(all).size());

        RecordingStore.getInstance(app).deleteRecording(gone.getId());
        // The store is changed without the screen knowing; only this broadcast makes the list
        // reload, after which it matches the store with one row.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(IntentActions.ACTION_RECORDING_DELETED));
        settle();
        assertEquals(List.of("5550199"), names(all));
    }

    @Test
    public void aTapPlaysTheRowAndTheEndResetsThePlayer() throws Exception {
        Recording recording = addRecording("5550100", false, 0, false);
        DataSource source = DataSource.toDataSource(recording.getFilePath());
        // The shadow player only accepts a data source that has media info registered; 60000 is
        // the duration in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity activity = controller.get();

        rows(tab(activity, 0)).get(0).performClick();
        ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(source, player.getDataSource());

        // Leaving the screen and coming back, the controller's play goes on.
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // With ASSERT set just before, any player call made in a wrong state during this full
        // lifecycle round trip fails the test instead of being ignored.
        controller.pause().stop().restart().start().resume();
        activity.start();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Firing the completion listener stands for the file playing to its end; the activity must
        // then reset the player to IDLE.
        player.invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
    }

    @Test
    public void theRecordingIdExtraPlaysThatRecording() throws Exception {
        addRecording("5550100", false, 0, false);
        Recording wanted = addRecording("5550199", false, 1, false);
        DataSource source = DataSource.toDataSource(wanted.getFilePath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The "RecordingId" extra makes the activity start that recording at launch, not the first
        // row.
        Intent intent = new Intent(app, MainActivity.class).putExtra("RecordingId", wanted.getId());
        MainActivity activity = main(intent);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertEquals(source, shadowOf(activity.mediaPlayer).getDataSource());
        // The extra is overwritten with -1 after use, so a later read of the same intent no longer
        // names a recording.
        assertEquals(-1, activity.getIntent().getIntExtra("RecordingId", 0));
    }

    @Test
    public void aLongClickOffersThePopupAndSaveThenUnsaveLocksAndUnlocks() throws Exception {
        Recording recording = addRecording("5550100", false, 0, false);
        MainActivity activity = main(null);
        RecyclerView all = tab(activity, 0);

        List<Integer> items = popup(all, 0, R.id.action_save);
        // The popup lists these five items in this order.
        assertEquals(List.of(R.id.action_save, R.id.action_unsave, R.id.action_unselect,
                R.id.action_share, R.id.action_delete), items);
        // After the popup action the toolbar's delete item stays hidden.
        assertFalse(activity.menu.findItem(R.id.action_delete).isVisible());
        assertTrue(RecordingStore.getInstance(app).getRecording(recording.getId()).isLocked());
        // The lock shows in the row at once, as the " (locked)" suffix.
        assertEquals(List.of("5550100 (locked)"), names(all));

        popup(all, 0, R.id.action_unsave);
        assertFalse(RecordingStore.getInstance(app).getRecording(recording.getId()).isLocked());
        assertEquals(List.of("5550100"), names(all));
    }

    @Test
    public void shareOffersTheSelectedFileAsAudio() throws Exception {
        Recording recording = addRecording("5550100", false, 0, false);
        MainActivity activity = main(null);

        popup(tab(activity, 0), 0, R.id.action_share);
        // Share goes through a chooser; the actual send intent is carried in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("audio/*", share.getType());
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // A content link, readable by the app that gets the grant, even from the private folder.
        assertEquals("content", uris.get(0).getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI through the resolver yields the file's size; 2048 is the byte
        // size of each file addRecording writes, the same size behind the 4 KiB total in
        // SettingsTest.
        try (Cursor file = app.getContentResolver().query(uris.get(0), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(2048, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void deleteRemovesTheSelectionOnlyAfterYes() throws Exception {
        Recording recording = addRecording("5550100", false, 0, false);
        addRecording("5550199", false, 1, false);
        MainActivity activity = main(null);
        RecyclerView all = tab(activity, 0);

        popup(all, 0, R.id.action_delete);
        // No on the confirmation leaves both recordings in the store.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, RecordingStore.getInstance(app).getAllRecordings().size());

        popup(all, 0, R.id.action_delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(RecordingStore.getInstance(app).getRecording(recording.getId()));
        // Yes removes both the store row and the audio file, and the list drops the row.
        assertFalse(new File(recording.getFilePath()).exists());
        assertEquals(List.of("5550199"), names(all));
    }

    @Test
    public void deleteAllRemovesEveryRecordingOnlyAfterYes() throws Exception {
        Recording locked = addRecording("5550100", false, 0, true);
        addRecording("5550199", true, 1, false);
        MainActivity activity = main(null);

        // Delete-all comes from the options menu rather than the popup, and it too needs a Yes.
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows(tab(activity, 0)).size());

        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(RecordingStore.getInstance(app).getAllRecordings().isEmpty());
        // Here the locked recording and its file are removed as well.
        assertFalse(new File(locked.getFilePath()).exists());
        assertTrue(rows(tab(activity, 0)).isEmpty());
    }

    @Test
    public void theRecordingSwitchIsKept() throws Exception {
        // main(null) twice gives two separate activities, so the second switch can only show
        // unchecked by reading the saved AppSettings value.
        SwitchCompat first = main(null).menu.findItem(R.id.onswitch).getActionView().findViewById(R.id.switch1);
        first.setChecked(false);
        assertFalse(AppSettings.getInstance(app).isRecordingEnabled());

        SwitchCompat again = main(null).menu.findItem(R.id.onswitch).getActionView().findViewById(R.id.switch1);
        assertFalse(again.isChecked());
    }
}

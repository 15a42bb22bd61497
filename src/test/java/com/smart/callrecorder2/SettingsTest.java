/*
 * Checks the settings screen against AppSettings and the recording store: each test presets a
 * setting or seeds recordings, builds SettingsActivity through setup() and settle(), then reads
 * the shown widgets or changes them and checks the stored value. The auto-delete test follows the
 * chain from spinner choice to a repeating AlarmManager alarm to a started CleanupService. The
 * last test runs that service by hand to see which recordings it removes.
 */
package com.smart.callrecorder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.smart.AppTestCase;
import com.smart.data.Recording;
import com.smart.data.RecordingStore;
import com.smart.services.CleanupService;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;

public class SettingsTest extends AppTestCase {

    /**
     * Returns the controller rather than the activity so a test can later pause and stop that same
     * activity.
     */
    private ActivityController<SettingsActivity> settings() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        settle();
        return controller;
    }

    private String text(SettingsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void recordCheckBoxesShowAndKeepTheDirections() throws Exception {
        // Only incoming is preset off; outgoing keeps its default, which the screen shows as
        // checked.
        AppSettings.getInstance(app).setRecordIncoming(false);
        SettingsActivity activity = settings().get();
        CheckBox incoming = activity.findViewById(R.id.checkBox);
        CheckBox outgoing = activity.findViewById(R.id.checkBox2);
        assertFalse(incoming.isChecked());
        assertTrue(outgoing.isChecked());

        // Each click flips one box, and the change reaches AppSettings at once, with no save step.
        incoming.performClick();
        outgoing.performClick();
        assertTrue(AppSettings.getInstance(app).isIncomingEnabled());
        assertFalse(AppSettings.getInstance(app).isOutgoingEnabled());
    }

    @Test
    public void storageSpinnerListsTheFoldersAndKeepsTheChoiceWithItsFreeSpace() throws Exception {
        File external = app.getExternalFilesDir(null);
        // The external folder gets 1000 blocks, 768 free and 768 available; with the shadow's
        // 4096-byte blocks that is 3,145,728 available bytes, shown below as 3 MiB.
        ShadowStatFs.registerStats(external, 1000, 768, 768);
        SettingsActivity activity = settings().get();
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The spinner offers the internal files folder first and the external files folder second,
        // with the internal one chosen by default.
        assertEquals(2, spinner.getCount());
        assertEquals(app.getFilesDir().getAbsolutePath(), spinner.getItemAtPosition(0));
        assertEquals(external.getAbsolutePath(), spinner.getItemAtPosition(1));
        assertEquals(0, spinner.getSelectedItemPosition());

        // Choosing the second entry stores the external folder as the storage dir and refreshes
        // the free-space line for it.
        spinner.setSelection(1);
        settle();
        assertEquals(external, AppSettings.getInstance(app).getStorageDir());
        assertEquals("Free space: 3 MiB", text(activity, R.id.textView6));
    }

    @Test
    public void recordingCountAndSizeAreShown() throws Exception {
        addRecording("5550100", false, 0, false);
        addRecording("5550199", true, 0, true);
        SettingsActivity activity = settings().get();
        assertEquals("Recordings: 2", text(activity, R.id.textView4));
        // Two recordings of 2048 bytes each make 4096 bytes, shown as 4 KiB.
        assertEquals("Total size: 4 KiB", text(activity, R.id.textView5));
    }

    @Test
    public void autoDeleteIntervalIsKeptAndSchedulesTheDailyCleanup() throws Exception {
        AppSettings.getInstance(app).setAutoDeleteInterval(AutoDeleteInterval.MONTHLY);
        ActivityController<SettingsActivity> controller = settings();
        Spinner interval = controller.get().findViewById(R.id.spinner2);
        // Spinner positions follow the AutoDeleteInterval ordinals, and the entries are the enum
        // names.
        assertEquals(AutoDeleteInterval.MONTHLY.ordinal(), interval.getSelectedItemPosition());
        assertEquals("WEEKLY", interval.getItemAtPosition(AutoDeleteInterval.WEEKLY.ordinal()));

        interval.setSelection(AutoDeleteInterval.WEEKLY.ordinal());
        settle();
        assertEquals(AutoDeleteInterval.WEEKLY, AppSettings.getInstance(app).getAutoDeleteInterval());
        // The alarm is checked only after pause and stop, and it repeats once a day even for a
        // weekly interval.
        controller.pause().stop();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent must start CleanupService.
        alarm.operation.send();
        settle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CleanupService.class.getName(), started.getComponent().getClassName());

        controller = settings();
        ((Spinner) controller.get().findViewById(R.id.spinner2)).setSelection(AutoDeleteInterval.NEVER.ordinal());
        settle();
        controller.pause().stop();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void cleanupDeletesOnlyUnlockedRecordingsOlderThanTheInterval() throws Exception {
        AppSettings.getInstance(app).setAutoDeleteInterval(AutoDeleteInterval.WEEKLY);
        // The third argument acts as an age in days here: with a weekly interval, 10 is past the
        // limit and 1 is not.
        Recording old = addRecording("5550100", false, 10, false);
        Recording oldLocked = addRecording("5550101", false, 10, true);
        Recording recent = addRecording("5550102", false, 1, false);
        SettingsActivity activity = settings().get();

        // The button only starts CleanupService; the test then creates the service itself and
        // delivers one start command (flags 0, start id 1) to run the cleanup.
        activity.findViewById(R.id.button).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(CleanupService.class, started).create().startCommand(0, 1);

        RecordingStore store = RecordingStore.getInstance(app);
        assertEquals(2, store.getAllRecordings().size());
        assertEquals(null, store.getRecording(old.getId()));
        assertFalse(new File(old.getFilePath()).exists());
        // Of the two old recordings only the unlocked one goes; the locked one stays and stays
        // locked.
        assertTrue(store.getRecording(oldLocked.getId()).isLocked());
        assertTrue(new File(recent.getFilePath()).exists());
    }
}

/*
 * Runs the app's call-recording path under Robolectric and checks what it leaves behind. Each
 * simulated call sends the system broadcast, then drives the telephony shadow's listener through
 * off-hook and idle. It also runs RecordCallService by hand with the start and stop intents the
 * app queued. The tests check the stored recordings, their fields and folder, the activity's tab
 * lists, and that the settings and the whitelist block recording. The helpers app, settle, main,
 * tab, names and addContact come from AppTestCase.
 */
package com.smart.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.smart.AppTestCase;
import com.smart.callrecorder2.AppSettings;
import com.smart.callrecorder2.MainActivity;
import com.smart.data.CallRecord;
import com.smart.data.Recording;
import com.smart.data.RecordingStore;
import com.smart.services.RecordCallService;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class CallRecordingTest extends AppTestCase {

    /** One call as the system reports it; returns how many recordings the service was asked to start. */
    private int call(String number, boolean outgoing) throws Exception {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // Outgoing calls carry their number in ACTION_NEW_OUTGOING_CALL; incoming ones broadcast
        // only a ringing state, and their number is given later through the shadow's call state.
        if (outgoing) {
            app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                    .putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        } else {
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        }
        // Lets the broadcast be handled before the call state and the registered listener are read
        // below.
        settle();
        if (!outgoing) {
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        }
        // The number argument is empty for both state changes, so the app must take the number
        // from the broadcast or the ringing state set above.
        PhoneStateListener listener = shadowOf(telephony).getListener();
        listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        // Robolectric only queues a started service, so a non-null start intent means the app
        // chose to record; the test then builds the service itself and starts it with id 1.
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<RecordCallService> service = start == null ? null
                : Robolectric.buildService(RecordCallService.class, start).create().startCommand(0, 1);

        listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        // The stop intent is read even when nothing was recorded, which drains the queue before
        // the next call; the last test asserts it ends up empty.
        Intent stop = shadowOf(app).getNextStartedService();
        if (service != null) {
            service.withIntent(stop).startCommand(0, 2);
        }
        settle();
        return service == null ? 0 : 1;
    }

    @Test
    public void anIncomingCallIsRecordedIntoTheStorageFolderAndListed() throws Exception {
        // The activity is opened before the call, and its tabs are checked after the recording is
        // stored.
        MainActivity activity = main(null);
        assertEquals(1, call("5550100", false));

        List<Recording> recordings = RecordingStore.getInstance(app).getAllRecordings();
        assertEquals(1, recordings.size());
        Recording recording = recordings.get(0);
        assertEquals("5550100", recording.getPhoneNumber());
        assertFalse(recording.isOutgoing());
        // The recording file must sit directly in the configured storage folder, not in a
        // subfolder.
        assertEquals(AppSettings.getInstance(app).getStorageDir(), new File(recording.getFilePath()).getParentFile());
        assertFalse(recording.getEndTime().before(recording.getStartTime()));

        assertEquals(List.of("5550100"), names(tab(activity, 0)));
        assertEquals(List.of("5550100"), names(tab(activity, 1)));
        assertTrue(names(tab(activity, 2)).isEmpty());
    }

    @Test
    public void anOutgoingCallIsRecordedAsOutgoing() throws Exception {
        assertEquals(1, call("5550199", true));

        List<Recording> recordings = RecordingStore.getInstance(app).getAllRecordings();
        assertEquals(1, recordings.size());
        assertEquals("5550199", recordings.get(0).getPhoneNumber());
        assertTrue(recordings.get(0).isOutgoing());
    }

    @Test
    public void callsAreNotRecordedWhenSwitchedOffOrWhitelisted() throws Exception {
        AppSettings settings = AppSettings.getInstance(app);
        // Each switch is restored right after its check, so the later checks start with recording
        // fully on.
        settings.setRecordingEnabled(false);
        assertEquals(0, call("5550100", false));
        settings.setRecordingEnabled(true);

        settings.setRecordIncoming(false);
        assertEquals(0, call("5550100", false));
        // Turning incoming off must not block an outgoing call.
        assertEquals(1, call("5550100", true));
        settings.setRecordIncoming(true);
        settings.setRecordOutgoing(false);
        assertEquals(0, call("5550100", true));
        settings.setRecordOutgoing(true);

        CallRecord friend = new CallRecord();
        friend.setContactId(addContact("Ann", "555 0123"));
        RecordingStore.getInstance(app).addToWhitelist(friend);
        assertEquals(0, call("5550123", false));
        assertEquals(0, call("5550123", true));

        // Neither a refused call nor a recorded one decides for the next call.
        assertEquals(1, call("5550100", false));
        // An incoming call with an empty number is not recorded.
        assertEquals(0, call("", false));
        List<Recording> recordings = RecordingStore.getInstance(app).getAllRecordings();
        // The two recordings are the outgoing call made while incoming was off and the incoming
        // call just above; the refused calls add none.
        assertEquals(2, recordings.size());
        assertEquals(1, recordings.stream().filter(Recording::isOutgoing).count());
        assertNull(shadowOf(app).getNextStartedService());
    }
}

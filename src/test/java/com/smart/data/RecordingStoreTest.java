/*
 * Tests RecordingStore without any screen: isRecordingAllowed against the whitelist and the
 * recording switch, and deleteAllRecordings with and without keeping locked recordings.
 */
package com.smart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.smart.AppTestCase;
import com.smart.callrecorder2.AppSettings;
import java.io.File;
import org.junit.Test;

public class RecordingStoreTest extends AppTestCase {

    @Test
    public void whitelistedContactsAndAllCallsWithTheSwitchOffAreNotRecorded() {
        String ann = addContact("Ann", "+1 555 0100");
        addContact("Bob", "555 0199");
        CallRecord record = new CallRecord();
        record.setContactId(ann);
        RecordingStore.getInstance(app).addToWhitelist(record);

        // Ann's "+1 555 0100" matches "+15550100" despite the spaces, so her calls are refused,
        // while Bob and an unknown number are allowed.
        assertFalse(RecordingStore.isRecordingAllowed(app, "+15550100"));
        assertTrue(RecordingStore.isRecordingAllowed(app, "5550199"));
        assertTrue(RecordingStore.isRecordingAllowed(app, "5550123"));

        AppSettings.getInstance(app).setRecordingEnabled(false);
        // With the switch off even a non-whitelisted number is refused.
        assertFalse(RecordingStore.isRecordingAllowed(app, "5550199"));
    }

    @Test
    public void deleteAllKeepsTheLockedOnesOnlyWhenAsked() throws Exception {
        RecordingStore store = RecordingStore.getInstance(app);
        Recording locked = addRecording("5550100", false, 0, true);
        Recording unlocked = addRecording("5550199", true, 0, false);

        // true keeps locked recordings and their files; the later false call removes everything.
        store.deleteAllRecordings(true);
        assertEquals(1, store.getAllRecordings().size());
        assertEquals(locked.getId(), store.getAllRecordings().get(0).getId());
        assertFalse(new File(unlocked.getFilePath()).exists());
        assertTrue(new File(locked.getFilePath()).exists());

        store.deleteAllRecordings(false);
        assertTrue(store.getAllRecordings().isEmpty());
        assertFalse(new File(locked.getFilePath()).exists());
    }
}

/*
 * Keeps the recorded calls and a whitelist of contact ids in one SQLite database, reached through
 * a single helper on the application context. Recording.save writes through saveRecording, and
 * every read goes through queryRecordings, which rebuilds Recording objects from the columns and
 * turns stored milliseconds back into Calendars. Deleting a recording removes its audio file, then
 * its row. isRecordingAllowed combines the recording switch from AppSettings with the device's
 * contacts matched against the whitelist.
 */
package com.smart.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import com.smart.callrecorder2.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The app's database: the recorded calls, and the whitelist of contact ids whose calls are not
 * recorded.
 */
public class RecordingStore extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "recordings.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_RECORDINGS = "recordings";
    private static final String TABLE_WHITELIST = "whitelist";
    /**
     * The order of these names fixes the cursor indices 0 to 6 read in queryRecordings; changing
     * one means changing both.
     */
    private static final String[] RECORDING_COLUMNS = new String[]{
            "_id", "number", "outgoing", "start_time", "end_time", "file_path", "locked"};

    private static RecordingStore instance = null;

    /**
     * One store for the whole app, kept with the application context.
     */
    public static synchronized RecordingStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordingStore(context.getApplicationContext());
        }
        return instance;
    }

    private RecordingStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Times are stored as epoch milliseconds; outgoing and locked are 0 or 1 integers since
        // SQLite has no boolean type.
        db.execSQL("CREATE TABLE " + TABLE_RECORDINGS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " number TEXT, outgoing INTEGER NOT NULL, start_time INTEGER, end_time INTEGER,"
                + " file_path TEXT, locked INTEGER NOT NULL DEFAULT 0)");
        // UNIQUE on contact_id is what lets addToWhitelist ignore a second insert of the same
        // contact.
        db.execSQL("CREATE TABLE " + TABLE_WHITELIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " contact_id TEXT NOT NULL UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }

    /**
     * Inserts a recording that has no id yet and gives it the new row's id; updates any other.
     */
    void saveRecording(Recording recording) {
        ContentValues values = new ContentValues();
        values.put("number", recording.phoneNumber);
        values.put("outgoing", recording.outgoing ? 1 : 0);
        // millis turns a null Calendar into NULL, so a recording without an end time can still be
        // stored.
        values.put("start_time", millis(recording.startTime));
        values.put("end_time", millis(recording.endTime));
        values.put("file_path", recording.filePath);
        values.put("locked", recording.locked ? 1 : 0);

        SQLiteDatabase db = getWritableDatabase();
        // insert returns the new row's id, or -1 if it fails, in which case the id stays negative
        // and a later save tries to insert again.
        if (recording.id < 0) {
            recording.id = (int) db.insert(TABLE_RECORDINGS, null, values);
        } else {
            db.update(TABLE_RECORDINGS, values, "_id = ?",
                    new String[]{String.valueOf(recording.id)});
        }
    }

    /**
     * Null when no recording has this id.
     */
    public Recording getRecording(int id) {
        ArrayList<Recording> found = queryRecordings("_id = ?", new String[]{String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Every recording, the newest first.
     */
    public ArrayList<Recording> getAllRecordings() {
        return queryRecordings(null, null);
    }

    /**
     * Removes the recording's row and its file.
     */
    public void deleteRecording(int id) {
        // The row is loaded first because its file path is needed to remove the file; an unknown
        // id does nothing.
        Recording recording = getRecording(id);
        if (recording != null) {
            delete(recording);
        }
    }

    /**
     * Removes every recording, rows and files; with keepLocked the locked ones stay.
     */
    public void deleteAllRecordings(boolean keepLocked) {
        // The full list is read first, then each chosen recording is deleted by its id.
        for (Recording recording : getAllRecordings()) {
            if (!keepLocked || !recording.isLocked()) {
                delete(recording);
            }
        }
    }

    /**
     * The whitelist, one record for each contact id.
     */
    public ArrayList<CallRecord> getWhitelist() {
        ArrayList<CallRecord> records = new ArrayList<>();
        // Ordered by _id, that is, in the order the contacts were added.
        Cursor cursor = getReadableDatabase().query(TABLE_WHITELIST, new String[]{"contact_id"},
                null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                CallRecord record = new CallRecord();
                record.setContactId(cursor.getString(0));
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * Adds the record's contact id to the whitelist; a contact already there is left as it is.
     */
    public void addToWhitelist(CallRecord record) {
        ContentValues values = new ContentValues();
        values.put("contact_id", record.getContactId());
        // With the UNIQUE column, CONFLICT_IGNORE makes a duplicate add do nothing instead of
        // failing.
        getWritableDatabase().insertWithOnConflict(TABLE_WHITELIST, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFromWhitelist(String contactId) {
        getWritableDatabase().delete(TABLE_WHITELIST, "contact_id = ?", new String[]{contactId});
    }

    /**
     * A call is recorded while the recording switch is on, unless its number belongs to a
     * whitelisted contact.
     */
    public static boolean isRecordingAllowed(Context context, String number) {
        if (!AppSettings.getInstance(context).isRecordingEnabled()) {
            return false;
        }
        // A null or empty number cannot be matched against contacts, so the call is recorded.
        if (number == null || number.isEmpty()) {
            return true;
        }

        ArrayList<CallRecord> whitelist = getInstance(context).getWhitelist();
        // PhoneLookup returns the contacts whose numbers match; the number is URI-encoded so
        // characters such as + or # stay within one path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        // ContentResolver.query can return null; then no contact can match, so the call is
        // recorded.
        if (cursor == null) {
            return true;
        }
        try {
            // Each contact id the lookup returned is compared with every whitelisted id; one match
            // blocks recording, and an empty whitelist lets every call through.
            while (cursor.moveToNext()) {
                for (CallRecord record : whitelist) {
                    if (record.getContactId().equals(cursor.getString(0))) {
                        return false;
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return true;
    }

    private void delete(Recording recording) {
        // A row without a file path has no file to remove; the row is deleted either way.
        if (recording.filePath != null) {
            new File(recording.filePath).delete();
        }
        getWritableDatabase().delete(TABLE_RECORDINGS, "_id = ?",
                new String[]{String.valueOf(recording.id)});
    }

    private ArrayList<Recording> queryRecordings(String selection, String[] selectionArgs) {
        ArrayList<Recording> recordings = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_RECORDINGS, RECORDING_COLUMNS,
                selection, selectionArgs, null, null, "start_time DESC");
        try {
            while (cursor.moveToNext()) {
                Recording recording = new Recording();
                recording.id = cursor.getInt(0);
                recording.phoneNumber = cursor.getString(1);
                recording.outgoing = cursor.getInt(2) != 0;
                recording.startTime = calendar(cursor, 3);
                recording.endTime = calendar(cursor, 4);
                recording.filePath = cursor.getString(5);
                recording.locked = cursor.getInt(6) != 0;
                recordings.add(recording);
            }
        } finally {
            cursor.close();
        }
        return recordings;
    }

    private static Long millis(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    private static Calendar calendar(Cursor cursor, int column) {
        // A NULL column becomes a null Calendar, the inverse of millis, so times round-trip
        // unchanged.
        if (cursor.isNull(column)) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cursor.getLong(column));
        return calendar;
    }
}

/*
 * Stores the app's user settings in one private SharedPreferences file named "settings", through a
 * single shared instance built on the application context. Each getter reads the stored value on
 * every call and falls back to its default when the key was never written. Setters use apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a getter
 * called right after a setter already sees the new value.
 */
package com.smart.callrecorder2;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The app's settings, kept in SharedPreferences. Recording is on for both directions at first,
 * nothing is deleted automatically, and recordings go into the app's files folder.
 */
public class AppSettings {

    private static final String KEY_RECORDING_ENABLED = "recording_enabled";
    private static final String KEY_RECORD_INCOMING = "record_incoming";
    private static final String KEY_RECORD_OUTGOING = "record_outgoing";
    private static final String KEY_AUTO_DELETE_INTERVAL = "auto_delete_interval";
    private static final String KEY_STORAGE_FOLDER = "storage_folder";

    /**
     * Created lazily by getInstance from the application context, so the singleton never holds
     * onto an activity.
     */
    private static AppSettings instance = null;

    private final Context context;
    private final SharedPreferences preferences;

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    private AppSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isRecordingEnabled() {
        return preferences.getBoolean(KEY_RECORDING_ENABLED, true);
    }

    public void setRecordingEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_RECORDING_ENABLED, enabled).apply();
    }

    public boolean isIncomingEnabled() {
        return preferences.getBoolean(KEY_RECORD_INCOMING, true);
    }

    public void setRecordIncoming(boolean enabled) {
        preferences.edit().putBoolean(KEY_RECORD_INCOMING, enabled).apply();
    }

    public boolean isOutgoingEnabled() {
        return preferences.getBoolean(KEY_RECORD_OUTGOING, true);
    }

    public void setRecordOutgoing(boolean enabled) {
        preferences.edit().putBoolean(KEY_RECORD_OUTGOING, enabled).apply();
    }

    public AutoDeleteInterval getAutoDeleteInterval() {
        // The interval is stored as its enum constant name; valueOf throws
        // IllegalArgumentException if the stored text matches no constant.
        return AutoDeleteInterval.valueOf(
                preferences.getString(KEY_AUTO_DELETE_INTERVAL, AutoDeleteInterval.NEVER.name()));
    }

    public void setAutoDeleteInterval(AutoDeleteInterval interval) {
        preferences.edit().putString(KEY_AUTO_DELETE_INTERVAL, interval.name()).apply();
    }

    /**
     * The folder new recordings go into, as it was set.
     */
    public File getStorageDir() {
        // With no folder set, this is the absolute path of the app's internal files directory; a
        // set folder is used exactly as the string given.
        return new File(preferences.getString(KEY_STORAGE_FOLDER,
                context.getFilesDir().getAbsolutePath()));
    }

    public void setStorageFolder(String folder) {
        preferences.edit().putString(KEY_STORAGE_FOLDER, folder).apply();
    }
}

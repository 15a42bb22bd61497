package com.smart.data;

import android.content.Context;

import java.util.Calendar;

/**
 * One recorded call. The id is given by RecordingStore when the recording is first saved; until
 * then it is -1.
 */
public class Recording {
    int id = -1;
    String phoneNumber;
    boolean outgoing;
    Calendar startTime;
    Calendar endTime;
    String filePath;
    boolean locked;

    public int getId() {
        return id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * A recording is incoming until this is called.
     */
    public void markOutgoing() {
        outgoing = true;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * A locked recording is kept by the clean-up.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Inserts a new recording, which then gets its id, or updates a stored one.
     */
    public void save(Context context) {
        RecordingStore.getInstance(context).saveRecording(this);
    }
}

/*
 * Records one call at a time with MediaRecorder. enqueueRecording checks the setting for the
 * call's direction and sends a start intent carrying only the number and direction; the service
 * then builds a fresh Recording, creates a new file in the storage folder and starts the recorder.
 * requestStop sends a stop intent that finishes the recorder, saves the recording so it gets an
 * id, broadcasts ACTION_NEW_RECORDING for the lists and stops the service. A non-null recorder
 * marks a recording in progress.
 */
package com.smart.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.smart.callrecorder2.AppSettings;
import com.smart.callrecorder2.IntentActions;
import com.smart.data.Recording;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * Records the call in progress into a new file in the storage folder, and stores the recording
 * when the call ends.
 */
public class RecordCallService extends Service {

    static final String ACTION_START = "com.smart.services.START_RECORDING";
    static final String ACTION_STOP = "com.smart.services.STOP_RECORDING";
    static final String EXTRA_NUMBER = "number";
    static final String EXTRA_OUTGOING = "outgoing";

    private MediaRecorder recorder;
    private Recording recording;

    /**
     * Starts recording the call, unless calls of its direction are not to be recorded.
     */
    public static void enqueueRecording(Context context, Recording recording) {
        AppSettings settings = AppSettings.getInstance(context);
        // Outgoing calls check the outgoing switch, all others the incoming one.
        if (recording.isOutgoing() ? !settings.isOutgoingEnabled() : !settings.isIncomingEnabled()) {
            return;
        }

        Intent intent = new Intent(context, RecordCallService.class);
        intent.setAction(ACTION_START);
        intent.putExtra(EXTRA_NUMBER, recording.getPhoneNumber());
        intent.putExtra(EXTRA_OUTGOING, recording.isOutgoing());
        context.startService(intent);
    }

    /**
     * Stops the recording in progress, if any, and stores it.
     */
    public static void requestStop(Context context) {
        Intent intent = new Intent(context, RecordCallService.class);
        intent.setAction(ACTION_STOP);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while the recorder is running is ignored, so a second call cannot replace the
        // recording in progress.
        if (ACTION_START.equals(intent.getAction()) && recorder == null) {
            startRecording(intent);
        } else if (ACTION_STOP.equals(intent.getAction())) {
            stopRecording();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startRecording(Intent intent) {
        recording = new Recording();
        recording.setPhoneNumber(intent.getStringExtra(EXTRA_NUMBER));
        if (intent.getBooleanExtra(EXTRA_OUTGOING, false)) {
            recording.markOutgoing();
        }
        recording.setStartTime(Calendar.getInstance());

        File folder = AppSettings.getInstance(this).getStorageDir();
        folder.mkdirs();
        try {
            // createTempFile puts a random part between prefix and suffix, so each call gets a new
            // file name; it throws IOException if the folder could not be made.
            File file = File.createTempFile("call_", ".3gp", folder);
            recording.setFilePath(file.getAbsolutePath());

            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start; out of order it throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Log.e("RecordCallService", "cannot record into " + folder, e);
            // The recorder is null if the file could not be created; otherwise its native
            // resources are released.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recording = null;
            stopSelf();
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        recorder.stop();
        recorder.release();
        recorder = null;

        recording.setEndTime(Calendar.getInstance());
        // This Recording is new, so save inserts it and assigns its id.
        recording.save(this);
        recording = null;

        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(IntentActions.ACTION_NEW_RECORDING));
    }
}

/*
 * Tracks phone call states to start and stop call recording through RecordCallService, keeping one
 * pending Recording per call in a single shared instance. An outgoing number given to
 * setPhoneNumber, or an incoming one from RINGING, is checked against RecordingStore to decide
 * whether recording is allowed. OFFHOOK then queues the recording once, and IDLE asks the service
 * to stop and clears the state for the next call.
 */
package com.smart.callstate;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.smart.data.Recording;
import com.smart.data.RecordingStore;
import com.smart.services.RecordCallService;

import java.util.concurrent.atomic.AtomicBoolean;

public class CallStateListener extends PhoneStateListener {
    /**
     * The context from the first getInstance call is kept for the life of the instance; contexts
     * passed in later calls are ignored.
     */
    private final Context context;

    /**
     * recordingAllowed holds the result of the number check. recordingActive records that this
     * call's recording was queued, so repeated OFFHOOK events queue it only once.
     */
    AtomicBoolean recordingAllowed = new AtomicBoolean();
    AtomicBoolean recordingActive = new AtomicBoolean();

    private Recording recording;

    private static CallStateListener instance = null;

    public static CallStateListener getInstance(Context context) {
        // The instance is created on first use, with no locking around the check.
        if (instance == null) {
            instance = new CallStateListener(context);
        }
        return instance;
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    private CallStateListener(Context context) {
        this.context = context;
    }

    public void setPhoneNumber(String number){

        // Reuses any pending recording, marks it outgoing and checks the number before the call
        // goes off-hook.
        if (recording == null) {
            recording = new Recording();
        }
        recording.setPhoneNumber(number);
        recording.markOutgoing();
        recordingAllowed.set(RecordingStore.isRecordingAllowed(context, recording.getPhoneNumber()));
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:

                // Stops only if this listener started a recording. Clearing recording and the
                // permission makes the next call start from a fresh Recording and its own check.
                if(recordingActive.get()){
                    RecordCallService.requestStop(context);
                    recording = null;
                    recordingAllowed.set(false);
                    recordingActive.set(false);
                }

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if(recording == null){
                    recording = new Recording();
                }
                // An empty incoming number leaves the previous number and allowed flag unchanged.
                if (!incomingNumber.isEmpty()){
                    recording.setPhoneNumber(incomingNumber);
                    recordingAllowed.set(RecordingStore.isRecordingAllowed(context, recording.getPhoneNumber()));
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                // Calls that RecordingStore does not permit are never recorded, and their pending
                // recording is dropped so the next call does not reuse it.
                if (!recordingAllowed.get()) {
                    recordingAllowed.set(false);
                    recording = null;
                    return;
                }

                if (!recordingActive.get()){
                    recordingActive.set(true);

                    if(recording == null){
                        recording = new Recording();
                    }
                    // A non-empty number here overwrites the stored one but is not checked again;
                    // the allow decision made earlier still stands.
                    if (!incomingNumber.isEmpty()){
                        recording.setPhoneNumber(incomingNumber);
                    }
                    RecordCallService.enqueueRecording(context, recording);
                }
                break;
        }
    }
}

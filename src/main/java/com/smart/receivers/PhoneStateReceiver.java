package com.smart.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.smart.callstate.CallStateListener;

/**
 * Receives the phone-state and outgoing-call broadcasts. The first one registers the shared
 * CallStateListener with the TelephonyManager; an outgoing call hands it the dialled number.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!CallStateListener.isInstanceCreated()) {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(CallStateListener.getInstance(context.getApplicationContext()),
                    PhoneStateListener.LISTEN_CALL_STATE);
        }

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            CallStateListener.getInstance(context.getApplicationContext())
                    .setPhoneNumber(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        }
    }
}

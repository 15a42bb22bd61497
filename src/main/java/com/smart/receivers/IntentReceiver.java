/*
 * Forwards every received broadcast intent to the listener given at construction, with no check of
 * the action; the registering filter decides what arrives.
 */
package com.smart.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each intent it receives to its listener.
 */
public class IntentReceiver extends BroadcastReceiver {
    private final IntentListener listener;

    public IntentReceiver(IntentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onIntentReceived(intent);
    }
}

package com.smart.receivers;

import android.content.Intent;

/**
 * Takes the intents that an IntentReceiver receives.
 */
public interface IntentListener {
    void onIntentReceived(Intent intent);
}

/*
 * Touch listener that always returns false, so touches are never consumed and the view's normal
 * click handling still runs.
 */
package com.smart.callrecorder2;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

    final ContactListOwner host;

    ItemTouchListener(ContactListOwner host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}

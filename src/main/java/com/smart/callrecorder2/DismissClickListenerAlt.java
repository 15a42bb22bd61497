/*
 * Only dismisses its dialog when clicked, and leaves the whitelist fragment it keeps a reference
 * to unchanged.
 */
package com.smart.callrecorder2;

import android.content.DialogInterface;

class DismissClickListenerAlt implements DialogInterface.OnClickListener {
    final WhitelistFragment fragment;

    DismissClickListenerAlt(WhitelistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

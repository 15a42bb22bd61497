/*
 * Closes the dialog it is attached to and does nothing else; the fragment it holds is not touched.
 */
package com.smart.callrecorder2;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final WhitelistFragment fragment;

    DismissClickListener(WhitelistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

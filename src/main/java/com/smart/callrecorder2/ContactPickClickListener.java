/*
 * When a contact in the picker dialog is tapped, passes that contact's id to the whitelist
 * fragment and closes the dialog.
 */
package com.smart.callrecorder2;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ContactPickClickListener implements AdapterView.OnItemClickListener {
    final WhitelistFragment fragment;
    final ContactsAdapter adapter;
    final Dialog dialog;

    ContactPickClickListener(WhitelistFragment fragment, ContactsAdapter adapter, Dialog dialog) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Position i indexes the adapter's filtered list, so it matches the row shown even while a
        // search is active.
        ContactEntry entry = (ContactEntry) adapter.getItem(i);
        fragment.addContact(entry.id);
        dialog.dismiss();
    }
}

/*
 * Filters the contacts adapter as the user types: on each change the whole current text, not just
 * the changed part, goes to adapter.filter, and the before and after callbacks do nothing.
 */
package com.smart.callrecorder2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the contact picker to the names that hold the text typed.
 */
class ContactFilterWatcher implements TextWatcher {
    final WhitelistFragment fragment;
    final ContactsAdapter adapter;

    ContactFilterWatcher(WhitelistFragment fragment, ContactsAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int before) {
        adapter.filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

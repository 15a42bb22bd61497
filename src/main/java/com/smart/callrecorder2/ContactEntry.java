/*
 * Holds one phone contact's name, id and photo, which the contact loader thread fills in.
 */
package com.smart.callrecorder2;

import android.graphics.drawable.Drawable;

public class ContactEntry {
    String name;
    String id;
    Drawable photo;
    final ContactsAdapter adapter;

    public ContactEntry(ContactsAdapter adapter) {
        this.adapter = adapter;
    }
}

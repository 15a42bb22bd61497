package com.smart.callrecorder2;

import android.graphics.drawable.Drawable;

import com.smart.data.CallRecord;

/**
 * Holds the information relevant to displaying an entry in a list
 */
public class ContactItem2 {
    CallRecord contact;
    Drawable icon;
    private String label;

    public ContactItem2(CallRecord contact) {
        this.contact = contact;
    }

    /**
     * The contact id comes from the record, so contact must not be null; label and icon stay null
     * until set.
     */
    public String getContactId() {
        return contact.getContactId();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public Drawable getIcon() {
        return this.icon;
    }
}

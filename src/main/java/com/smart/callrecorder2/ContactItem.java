/*
 * Wraps a recording with display details for a contact row. Photos live in one static map keyed by
 * the recording's phone number, so every item with the same number shares a photo, and setPhoto on
 * any of them replaces it for all. getLabel falls back to that number while no label is set.
 */
package com.smart.callrecorder2;

import android.graphics.drawable.Drawable;

import com.smart.data.Recording;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactItem {

    private static Map<String, Drawable> drawableCache = Collections
            .synchronizedMap(new HashMap<String, Drawable>());

    Recording source;
    private String name;
    private String label;
    private String contactId;

    public ContactItem(Recording source) {
        this.source = source;
    }


    public void setPhoto(Drawable drawable) {
        ContactItem.drawableCache.put(source.getPhoneNumber(), drawable);
    }

    public Drawable getPhoto() {
        return ContactItem.drawableCache
                .get(source.getPhoneNumber());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label == null ? source.getPhoneNumber() : label;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    Recording getRecord() {
        return source;
    }

}

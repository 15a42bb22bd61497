package com.smart.data;

/**
 * One whitelisted contact. It holds the contact's id: the whitelist screen looks the contact's
 * name and photo up by it.
 */
public class CallRecord {
    private String contactId;

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }
}

package com.smart.callrecorder2;

/**
 * Receives the array of contact items that the user has selected.
 */
public interface ContactSelectionCallback {
	void onContactsSelected(ContactItem2[] items);
}

/*
 * Receives all checked whitelist entries after a row tap changes the selection.
 */
package com.smart.callrecorder2;

public interface SelectionListener {
	void onSelectionChanged(ContactItem2[] selectedEntries);
}

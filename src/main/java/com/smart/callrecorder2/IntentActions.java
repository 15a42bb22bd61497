/*
 * Holds the action strings used for this app's local recording broadcasts.
 */
package com.smart.callrecorder2;

public final class IntentActions {
    public static String ACTION_RECORDING_DELETED = "com.smart.RECORDING_DELETED_BROADCAST";

	public static String ACTION_NEW_RECORDING = "com.smart.NEW_RECORDING_ACTION";
}

/*
 * Three choices for which calls apply: all, incoming only, or outgoing only.
 */
package com.smart.callrecorder2;

public enum CallDirection {
    ALL, INCOMING, OUTGOING
}

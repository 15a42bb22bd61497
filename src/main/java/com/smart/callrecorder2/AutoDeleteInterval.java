/*
 * Enumerates the auto-delete periods, from NEVER through YEARLY.
 */
package com.smart.callrecorder2;

public enum AutoDeleteInterval {
    NEVER,
    DAILY,
    THREE_DAYS,
    WEEKLY,
    MONTHLY,
    QUARTERLY,
    YEARLY
}

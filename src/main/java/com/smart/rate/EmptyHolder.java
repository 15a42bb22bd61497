/*
 * Declares no members, so it holds no state and has no behaviour.
 */
package com.smart.rate;

public final class EmptyHolder {
}

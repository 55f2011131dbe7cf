/*
 * Carries a single result code to GPExitObserver; mResultCode is 0 until set.
 */
package com.weldatra.open;

/** What the SDK hands to the game's exit callback. */
public class GPExitResult {
    public int mResultCode;
}

/*
 * Callback the game registers on MCApi; it receives one GPExitResult per call.
 */
package com.weldatra.open;

/** The game's exit callback. */
public interface GPExitObserver {
    void onExitFinish(GPExitResult result);
}

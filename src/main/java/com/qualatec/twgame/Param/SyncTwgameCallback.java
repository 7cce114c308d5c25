/*
 * Callback with a single no-argument method that signals a sync has finished.
 */
package com.qualatec.twgame.Param;

public interface SyncTwgameCallback {
    void syncFinished();
}

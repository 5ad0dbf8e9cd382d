/*
 * Receives a sync task's state changes, old and new, and its events.
 */
package com.calroto.sdk.sync.state;

public interface SyncListener {

    void onStateChanged(SyncTask task, SyncState oldState, SyncState newState);

    void onEvent(SyncTask task, SyncTaskEvent sync);

}

package com.calroto.sdk.sync.state;

/**
 * Something a running sync reports to its listeners.
 */
public interface SyncTaskEvent {
}

package com.calroto.sdk.sync.state;

/**
 * A running sync, as its listeners see it.
 */
public interface SyncTask {
}

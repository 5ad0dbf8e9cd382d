package com.calroto.transport.model;

/**
 * A stored entry of the sync log.
 */
public interface SyncEntry {
}

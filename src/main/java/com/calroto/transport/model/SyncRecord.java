package com.calroto.transport.model;

/**
 * A stored sync record.
 */
public interface SyncRecord {
}

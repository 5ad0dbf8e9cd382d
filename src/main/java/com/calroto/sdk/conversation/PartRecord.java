package com.calroto.sdk.conversation;

/**
 * A stored message part row.
 */
public interface PartRecord {
}

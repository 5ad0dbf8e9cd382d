package com.calroto.sdk.persistence.model;

/**
 * Part of the storage context a sync store runs in.
 */
public interface Session {
}

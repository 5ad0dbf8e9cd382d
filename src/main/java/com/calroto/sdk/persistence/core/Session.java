package com.calroto.sdk.persistence.core;

/**
 * A set of stored sync objects a sync session works on.
 */
public interface Session {
}

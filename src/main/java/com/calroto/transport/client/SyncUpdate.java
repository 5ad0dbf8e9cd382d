package com.calroto.transport.client;

import java.util.UUID;

/**
 * A change to an already sent object, addressed to its stream.
 */
public interface SyncUpdate {
    UUID getId();

    UUID getDestination();

    /**
     * Takes over what the server answered for this update.
     */
    void merge(SyncUpdate reply);
}

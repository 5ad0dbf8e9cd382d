package com.calroto.sdk.cache;

import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.messaging.MessagePart;
import com.calroto.sdk.persistence.loader.SyncRange;

import java.util.List;

/**
 * Handles the total usage computation and eviction candidate identification of cache items
 */
public interface CacheManager {
    /**
     * Cleans up cached content
     */
    void cleanUp();

    /**
     * Returns total cache usage
     */
    long getTotalUsage();

    /**
     * Returns true if current usage is over max defined usage
     */
    boolean isOverLimit();

    /**
     * Returns a list of eviction candidates
     */
    List<SyncRange> getEvictionCandidates();

    /**
     * Returns a list of cached items based on given status
     */
    List<CachedPart> getPartsByStatus(MessagePart.TransferStatus... status);
}

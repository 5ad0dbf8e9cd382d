/*
 * Brings content cache usage down to 80% of its configured maximum, removing the cache manager's
 * eviction candidates in their returned order until a running size estimate reaches that target.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.persistence.loader.SyncRange;
import com.calroto.sdk.sync.util.Log;

import java.io.File;
import java.util.List;

class CacheEvictionTask implements Runnable {
    final ContentCache contentCache;

    CacheEvictionTask(ContentCache contentCache) {
        this.contentCache = contentCache;
    }

    @Override
    public void run() {
        long max = contentCache.cacheLimit.getMaxSize();
        // A maximum of zero or less skips eviction entirely.
        if (max > 0) {
            // Evict content until usage drops to 80% of the limit
            long target = (long) (max * 0.8);
            long currentSize = contentCache.cacheManager.getTotalUsage();
            if (currentSize > target) {
                List<SyncRange> evictionCandidates = contentCache.cacheManager.getEvictionCandidates();
                for (SyncRange candidate : evictionCandidates) {
                    if (currentSize <= target) {
                        break;
                    }
                    if (Log.isLoggable(2)) {
                        Log.v(ContentCache.LOG_TAG, "Deleting " + candidate.getEndId() + " bytes of content to get below "
                                + max + " bytes of total usage");
                    }
                    ContentCache.removeContent(contentCache, candidate.getEndUri(), new File(candidate.getCursor()), true, RequestOrigin.API);
                    // The estimate is reduced by each candidate's getEndId() instead of being
                    // re-read; e.g. max 1000 gives target 800, so from 950 candidates of 100 and
                    // 80 are both removed, stopping at 770.
                    currentSize -= candidate.getEndId();
                }
            }
        }
    }
}

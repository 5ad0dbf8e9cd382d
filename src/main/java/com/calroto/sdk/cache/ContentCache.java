package com.calroto.sdk.cache;

import android.net.Uri;

import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.sync.util.Log;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;

import java.io.File;

/**
 * Downloaded message content on disk, within the limits of the cache settings.
 */
public class ContentCache {
    static final LogTag LOG_TAG = SdkLog.tag(ContentCache.class);

    final CacheSettings cacheLimit;
    final CacheManager cacheManager;
    final CacheProvider cacheProvider;

    public ContentCache(CacheSettings cacheLimit, CacheManager cacheManager, CacheProvider cacheProvider) {
        this.cacheLimit = cacheLimit;
        this.cacheManager = cacheManager;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Deletes the content file of a part. Without force, content is only removed while the cache
     * is over its limit. Returns whether the file was deleted.
     */
    static boolean removeContent(ContentCache cache, Uri partId, File file, boolean force, RequestOrigin origin) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (!force && !cache.cacheManager.isOverLimit()) {
            return false;
        }
        boolean deleted = file.delete();
        if (Log.isLoggable(2)) {
            Log.v(LOG_TAG, (deleted ? "Removed content of " : "Could not remove content of ") + partId + " (" + origin + ")");
        }
        return deleted;
    }
}

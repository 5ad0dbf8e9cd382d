/*
 * Cache callback that marks a cached part as cached and ready for download while clearing its file
 * reference, and reports any failure through the provider's error handler.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.sync.cacheable.CacheCallback;
import com.calroto.sdk.sync.cacheable.Cacheable;
import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.messaging.MessagePart;

class ContentCacheCallback implements CacheCallback {
    final ContentCache contentCache;

    ContentCacheCallback(ContentCache contentCache) {
        this.contentCache = contentCache;
    }

    @Override
    public boolean update(Cacheable cacheable) {
        // Every cacheable passed in must be a CachedPart; any other type fails this cast with a
        // ClassCastException.
        CachedPart cachedPart = (CachedPart) cacheable;
        cachedPart.setCached(true);
        cachedPart.setTransferStatus(MessagePart.TransferStatus.READY_FOR_DOWNLOAD);
        cachedPart.setFile(null);
        return true;
    }

    @Override
    public void onError(Cacheable cacheable, Throwable throwable) {
        // Wraps the failure as FAILED_CONTENT_OPERATION.
        contentCache.cacheProvider.getErrorHandler().report(new LayerObjectException(LayerException.Type.FAILED_CONTENT_OPERATION, cacheable,
                throwable.getMessage(),
                throwable));
    }
}

/*
 * Cache callback that stamps a cached part with a fixed transfer status and date and marks it not
 * cached, reporting failures through the provider's error handler.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.sync.cacheable.CacheCallback;
import com.calroto.sdk.sync.cacheable.Cacheable;
import com.calroto.sdk.conversation.CachedPart;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.exceptions.LayerObjectException;
import com.calroto.sdk.messaging.MessagePart;

import java.util.Date;

class TransferStatusCallback implements CacheCallback {
    final ContentCache contentCache;
    final MessagePart.TransferStatus status;
    /**
     * The status and date are fixed at construction and applied unchanged to each part this
     * instance updates.
     */
    final Date date;

    TransferStatusCallback(ContentCache contentCache, MessagePart.TransferStatus status, Date date) {
        this.contentCache = contentCache;
        this.status = status;
        this.date = date;
    }

    @Override
    public boolean update(Cacheable cacheable) {
        CachedPart cachedPart = (CachedPart) cacheable;
        cachedPart.setTransferStatus(status);
        cachedPart.setTransferDate(date);
        // Unlike ContentCacheCallback, this clears the cached flag but leaves the part's file
        // untouched.
        cachedPart.setCached(false);
        return true;
    }

    @Override
    public void onError(Cacheable cacheable, Throwable throwable) {
        contentCache.cacheProvider.getErrorHandler().report(new LayerObjectException(LayerException.Type.FAILED_CONTENT_OPERATION, cacheable,
                throwable.getMessage(),
                throwable));
    }
}

/*
 * Runnable that defers removing one cached part's content, handing its id, file, force flag and
 * origin to ContentCache.removeContent when run.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.internal.data.RequestOrigin;
import com.calroto.sdk.conversation.CachedPart;

class ContentRemovalTask implements Runnable {
    final ContentCache contentCache;
    final CachedPart cachedPart;
    final boolean force;
    final RequestOrigin origin;

    ContentRemovalTask(ContentCache contentCache, CachedPart cachedPart, boolean force,
                       RequestOrigin origin) {
        this.contentCache = contentCache;
        this.cachedPart = cachedPart;
        this.force = force;
        this.origin = origin;
    }

    @Override
    public void run() {
        // The id and file are read when the task runs, not when it is built.
        ContentCache.removeContent(contentCache, cachedPart.getId(), cachedPart.getFile(), force, origin);
    }
}

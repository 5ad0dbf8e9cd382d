/*
 * Supplies the cache store and error handler, both typed ErrorHandler.
 */
package com.calroto.sdk.cache;

import com.calroto.core.errors.ErrorHandler;

public interface CacheProvider {
    ErrorHandler getCacheStore();

    ErrorHandler getErrorHandler();
}

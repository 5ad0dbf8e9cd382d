package com.calroto.sdk.sync.cacheable;

/**
 * Applied to a cached object: update changes it and tells whether it is to be stored again;
 * onError hears why that failed.
 */
public interface CacheCallback {
    boolean update(Cacheable cacheable);

    void onError(Cacheable cacheable, Throwable throwable);
}

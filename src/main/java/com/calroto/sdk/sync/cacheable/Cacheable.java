package com.calroto.sdk.sync.cacheable;

/**
 * An object whose stored form the cache keeps and updates.
 */
public interface Cacheable {
}

package com.calroto.sdk.internal.cache;

/**
 * An object held in memory for a stored row.
 */
public interface CachedObject {
}

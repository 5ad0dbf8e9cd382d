package com.calroto.sdk.cache;

import java.util.Set;

/**
 * Which content types are cached, and how much and for how long.
 */
public interface CacheConfig {
    Set<String> getTypes();

    long getMaxSize();

    long getMaxAge();
}

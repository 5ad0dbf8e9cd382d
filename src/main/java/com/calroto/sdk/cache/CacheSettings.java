/*
 * Holds cache settings (a set of type strings, a maximum size and a maximum age) behind one lock
 * so threads can set and read them. Each setter returns this for chaining.
 */
package com.calroto.sdk.cache;

import com.calroto.sdk.sync.Defaults;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CacheSettings implements CacheConfig {

    private final Object lock = new Object();

    private Set<String> types = new HashSet<>(Arrays.asList(Defaults.DEFAULT_TYPES));
    private long maxSize = 2048;
    private long maxAge = 0;

    public CacheConfig setTypes(Collection<String> types) {
        synchronized(lock) {
            // Copies the given collection, and getTypes returns a copy too, so callers never share
            // the stored set; a null argument is stored as null.
            this.types = (types == null) ? null : new HashSet<>(types);
            return this;
        }
    }

    @Override
    public Set<String> getTypes() {
        synchronized(lock) {
            return (types == null) ? null : new HashSet<>(types);
        }
    }

    public CacheConfig setMaxSize(long maxSize) {
        synchronized(lock) {
            // Values below 2048 are raised to it: setMaxSize(500) stores 2048.
            this.maxSize = Math.max(2048, maxSize); // At least 2K please
            return this;
        }
    }

    @Override
    public long getMaxSize() {
        synchronized(lock) {
            return maxSize;
        }
    }

    public CacheConfig setMaxAge(long maxAge) {
        synchronized(lock) {
            this.maxAge = maxAge;
            return this;
        }
    }

    @Override
    public long getMaxAge() {
        synchronized(lock) {
            return maxAge;
        }
    }
}

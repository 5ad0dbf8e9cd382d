package com.calroto.sdk.persistence.sync.store;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Exposes a shared counter and flag as atomics for updates across threads.
 */
public interface SyncFlags {
    AtomicInteger getCounter();

    AtomicBoolean getFlag();
}

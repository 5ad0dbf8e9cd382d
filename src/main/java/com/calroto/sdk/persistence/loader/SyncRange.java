/*
 * Holds an immutable range given by start and end URIs, start and end ids and a cursor string, and
 * exposes the end values and the cursor through getters.
 */
package com.calroto.sdk.persistence.loader;

import android.net.Uri;

public class SyncRange {
    private final Uri startUri;
    private final Uri endUri;
    private final Long startId;
    private final Long endId;
    private final String cursor;

    /**
     * Stores each argument as given with no checks, so any of them, including the boxed ids, may
     * be null.
     */
    public SyncRange(Uri startUri, Uri endUri, Long startId, Long endId, String cursor) {
        this.startUri = startUri;
        this.endUri = endUri;
        this.startId = startId;
        this.endId = endId;
        this.cursor = cursor;
    }

    public Uri getEndUri() {
        return endUri;
    }

    public Long getEndId() {
        return endId;
    }

    public String getCursor() {
        return cursor;
    }
}

package com.calroto.sdk.prefetch;

import com.calroto.sdk.query.Queryable;

/**
 * Listener for the prefetch of
 * {@link QueryPrefetcher}
 */

public interface PrefetchListener {

    /**
     * <p>Asynchronously called when a queryable has returned after a database call on a background thread</p>
     */
    void onQueryableLoaded(Queryable queryable);
}

/*
 * Loads queryables around a scrolled position so a list can show them without waiting. Each time
 * the position reaches the edge of an inner band, the window is recentred to 24 positions on
 * either side. The prefetch window is the scrolled position plus 24 on each side, and the inner
 * band is the position plus 12 on each side. A background runnable then reads the current Uri list
 * and fetches only the positions that were not in the previous window through client.get. Each
 * result goes into the LRU cache and is reported to the listener. The window fields live on the
 * instance, and the runnable captures their old values.
 */
package com.calroto.sdk.prefetch;

import android.net.Uri;
import android.os.Process;
import android.util.LruCache;

import com.calroto.sdk.sync.Defaults;
import com.calroto.sdk.query.Queryable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages prefetching of queryables around the currently viewed position, reporting them to a {@link PrefetchListener}.
 *
 */
class QueryPrefetcher {
    /**
     * With highIndex below lowIndex the first old window is empty. Since lowBound equals highBound
     * at 0, the first updateWindow call always fetches.
     */
    private int lowIndex = 0;
    private int highIndex = -1;
    private int lowBound = 0;
    private int highBound = 0;
    /**
     * Holds 49 entries, the size of one full window: 24 + 1 + 24.
     */
    final LruCache<Uri, Queryable> cache = new LruCache<Uri, Queryable>(49);
    final PrefetchListener listener;
    final Defaults client;
    final AtomicReference<List<Uri>> uris;

    /**
     * @param uris Atomic reference to latest queried Uris.
     */
    public QueryPrefetcher(Defaults client, AtomicReference<List<Uri>> uris, PrefetchListener listener) {
        this.client = client;
        this.uris = uris;
        this.listener = listener;
    }

    /**
     * Updates prefetch window based on scrolled position
     *
     * @param index Index of currently displayed position
     */
    public void updateWindow(final int index) {

        // Worked example: index 100 sets window 76..124 and bounds 88..112. Scrolling to 105 does
        // nothing. Reaching 112 sets window 88..136, and the runnable fetches only 125..136.
        if (index <= lowBound || index >= highBound) {
            // The old window is copied into finals before the fields are overwritten, so the
            // runnable can skip positions loaded last time.
            final int oldLowIndex = lowIndex;
            final int oldHighIndex = highIndex;
            lowIndex = index - 24;
            highIndex = index + 24;
            lowBound = index - 12;
            highBound = index + 12;

            // Fetch the database off this thread
            client.runInBackground(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // The list is read when the runnable runs, so positions beyond its current
                    // size are skipped.
                    List<Uri> fetched = uris.get();
                    for (int i = index - 24; i <= index + 24; i++) {
                        if (i >= oldLowIndex && i <= oldHighIndex) continue;
                        if (i < 0 || i >= fetched.size()) continue;

                        Uri id = fetched.get(i);
                        if (id == null) continue;
                        Queryable queryable = client.get(id);
                        if (queryable == null) continue;
                        cache.put(id, queryable);
                        // The listener is called on the background thread, once for each queryable
                        // loaded.
                        listener.onQueryableLoaded(queryable);
                    }
                }
            });
        }
    }
}

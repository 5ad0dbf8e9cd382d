package com.calroto.sdk.query;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the results of a query for a RecyclerView. After execute() it listens to the client's
 * change events, runs the query again on each and tells the Callback what moved.
 */
public class RecyclerViewController<T extends Queryable> implements LayerChangeEventListener {

    public interface Callback {
        void onQueryDataSetChanged(RecyclerViewController controller);

        void onQueryItemChanged(RecyclerViewController controller, int position);

        void onQueryItemRangeChanged(RecyclerViewController controller, int positionStart, int itemCount);

        void onQueryItemInserted(RecyclerViewController controller, int position);

        void onQueryItemRangeInserted(RecyclerViewController controller, int positionStart, int itemCount);

        void onQueryItemRemoved(RecyclerViewController controller, int position);

        void onQueryItemRangeRemoved(RecyclerViewController controller, int positionStart, int itemCount);

        void onQueryItemMoved(RecyclerViewController controller, int fromPosition, int toPosition);
    }

    private final LayerClient client;
    private final Callback callback;
    private volatile Query<T> query;
    private volatile List<T> items = Collections.emptyList();
    private boolean listening;

    public RecyclerViewController(LayerClient client, Query<T> query, Callback callback) {
        this.client = client;
        this.query = query;
        this.callback = callback;
    }

    /** A null query empties the controller. */
    public void setQuery(Query<T> query) {
        this.query = query;
    }

    public synchronized void execute() {
        if (!listening) {
            client.registerEventListener(this);
            listening = true;
        }
        items = run();
        callback.onQueryDataSetChanged(this);
    }

    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        List<T> current = items;
        return position < 0 || position >= current.size() ? null : current.get(position);
    }

    @SuppressWarnings("unchecked")
    private List<T> run() {
        Query<T> q = query;
        if (q == null) {
            return Collections.emptyList();
        }
        return (List<T>) client.executeQuery(q, Query.ResultType.OBJECTS);
    }

    /**
     * Runs the query again and tells the Callback what changed: items that went (from the end, so
     * earlier positions hold), items that moved, items that came (from the start), then changed
     * items. Each position is taken in the list as the steps before it have left it, so a list
     * kept in step with these calls ends in the query's order.
     */
    @Override
    public synchronized void onChangeEvent(LayerChangeEvent event) {
        List<T> old = items;
        List<T> fresh = run();
        items = fresh;
        List<T> now = new ArrayList<T>(old);
        for (int end = now.size() - 1; end >= 0; end--) {
            if (!fresh.contains(now.get(end))) {
                int start = end;
                while (start > 0 && !fresh.contains(now.get(start - 1))) {
                    start--;
                }
                now.subList(start, end + 1).clear();
                if (end == start) {
                    callback.onQueryItemRemoved(this, start);
                } else {
                    callback.onQueryItemRangeRemoved(this, start, end - start + 1);
                }
                end = start;
            }
        }
        List<T> kept = new ArrayList<T>(fresh);
        kept.retainAll(now);
        for (int to = 0; to < kept.size(); to++) {
            int from = now.indexOf(kept.get(to));
            if (from != to) {
                now.add(to, now.remove(from));
                callback.onQueryItemMoved(this, from, to);
            }
        }
        for (int start = 0; start < fresh.size(); start++) {
            if (!now.contains(fresh.get(start))) {
                int end = start;
                while (end + 1 < fresh.size() && !now.contains(fresh.get(end + 1))) {
                    end++;
                }
                now.addAll(start, fresh.subList(start, end + 1));
                if (end == start) {
                    callback.onQueryItemInserted(this, start);
                } else {
                    callback.onQueryItemRangeInserted(this, start, end - start + 1);
                }
                start = end;
            }
        }
        List<Integer> changed = new ArrayList<Integer>();
        for (LayerChange change : event.getChanges()) {
            int position = fresh.indexOf(change.getObject());
            if (position >= 0 && old.contains(change.getObject()) && !changed.contains(position)) {
                changed.add(position);
                callback.onQueryItemChanged(this, position);
            }
        }
    }
}

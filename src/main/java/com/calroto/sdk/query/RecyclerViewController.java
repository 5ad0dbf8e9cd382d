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

    /** Same items in the same order: changed ones are reported one by one, else the whole set. */
    @Override
    public synchronized void onChangeEvent(LayerChangeEvent event) {
        List<T> old = items;
        List<T> fresh = run();
        items = fresh;
        if (!old.equals(fresh)) {
            callback.onQueryDataSetChanged(this);
            return;
        }
        List<Integer> changed = new ArrayList<Integer>();
        for (LayerChange change : event.getChanges()) {
            int position = fresh.indexOf(change.getObject());
            if (position >= 0 && !changed.contains(position)) {
                changed.add(position);
                callback.onQueryItemChanged(this, position);
            }
        }
    }
}

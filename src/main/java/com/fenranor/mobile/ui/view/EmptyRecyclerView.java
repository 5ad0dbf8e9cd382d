package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that swaps with an empty view whenever the checker counts no items.
 */
public class EmptyRecyclerView extends RecyclerView {

    public interface ItemCountChecker {
        int getItemCount();
    }

    private View emptyView;
    private ItemCountChecker itemCountChecker;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    /**
     * The checker decides what counts as empty; without one the adapter's count is used.
     */
    public void setEmptyView(View emptyView, ItemCountChecker itemCountChecker) {
        this.emptyView = emptyView;
        this.itemCountChecker = itemCountChecker;
        checkIfEmpty();
    }

    void checkIfEmpty() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        int count = itemCountChecker != null ? itemCountChecker.getItemCount() : getAdapter().getItemCount();
        boolean empty = count == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}

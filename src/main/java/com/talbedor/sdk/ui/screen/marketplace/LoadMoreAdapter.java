/*
 * RecyclerView adapter for a list that grows page by page. It shows the items held by a PagedList
 * and, while more pages remain, one extra progress row after them. Binding that progress row asks
 * the PagedList to load the next page. The list reports back through onPageLoaded, which inserts
 * the new rows and then rebinds or removes the progress row. Item rows are made and filled by the
 * supplied ItemViewFactory.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talbedor.sdk.R;

import java.util.List;

final class LoadMoreAdapter<V extends View, I> extends RecyclerView.Adapter
        implements PageLoadListener {

    /**
     * View-type codes. Any code other than PROGRESS_VIEW builds and binds an item row.
     */
    private static final int ITEM_VIEW = 100;
    private static final int PROGRESS_VIEW = 101;

    private final ItemViewFactory<V, I> factory;
    private final PagedList<I> items;

    LoadMoreAdapter(List<I> list, ItemViewFactory<V, I> factory) {
        items = new PagedList<>(list);
        this.factory = factory;
    }

    LoadMoreAdapter(PagedList<I> list, ItemViewFactory<V, I> factory) {
        items = list;
        this.factory = factory;
    }

    @Override
    public final int getItemViewType(int position) {
        // With 10 loaded items and more pages to come, positions 0 to 9 are items and position 10
        // is the progress row; once no pages remain, every position is an item.
        switch (items.hasMorePages()
                && position >= items.getItems().size()
                ? PROGRESS_VIEW : ITEM_VIEW) {
            case PROGRESS_VIEW:
                return PROGRESS_VIEW;
            default: //ITEM_VIEW
                return ITEM_VIEW;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemViewHolder viewHolder;
        switch (i) {
            case PROGRESS_VIEW:
                viewHolder = new ItemViewHolder(this,
                        View.inflate(viewGroup.getContext(), R.layout.jet_8_marketplace_load_more_progress, null));
                break;
            default: //ITEM_VIEW
                viewHolder = new ItemViewHolder(this, factory.createView(viewGroup));
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The type is derived from the position again, so each time the progress slot is bound it
        // starts a next-page load, with this adapter as the listener for the result.
        switch (getItemViewType(i)) {
            case PROGRESS_VIEW:
                items.loadNextPage(this);
                break;
            default://ITEM_VIEW
                ((ItemViewFactory) factory).bindView(holder.itemView, items.getItems().get(i));
                break;
        }
    }

    @Override
    public final int getItemCount() {
        // Adds one slot for the progress row while pages remain, for example 10 items plus more
        // pages gives a count of 11.
        return items.getItems().size() + (items.hasMorePages() ? 1 : 0);
    }

    @Override
    public final void onPageLoaded(int position, int itemCount) {
        // Inserts itemCount rows starting at the position the list reports.
        notifyItemRangeInserted(position, itemCount);
        if (items.hasMorePages()) {
            // Runs after the page's items are added. The progress slot, already shown, is bound
            // again while pages remain, and reported as removed once none are left.
            notifyItemChanged(getItemCount() - 1);
        } else {
            // getItemCount no longer counts the progress row, so the row's old index equals the
            // new count; with 15 items, position 15 is the one removed.
            notifyItemRemoved(getItemCount());
        }
    }
}

/*
 * Plain RecyclerView holder that LoadMoreAdapter creates for both item rows and the progress row,
 * keeping a reference to that adapter.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    private LoadMoreAdapter adapter;

    public ItemViewHolder(LoadMoreAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}

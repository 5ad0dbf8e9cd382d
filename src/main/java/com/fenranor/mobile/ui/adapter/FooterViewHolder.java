/*
 * Wraps the trailing chat row and gives it the pixel height chosen through
 * ChatAdapter.expandFooter.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    final ChatAdapter chatAdapter;

    public FooterViewHolder(ChatAdapter chatAdapter, View itemView) {
        super(itemView);
        this.chatAdapter = chatAdapter;
    }

    public void expand(int height) {
        // The cast works because the footer is inflated with the RecyclerView as parent; until
        // expandFooter is called the adapter passes a height of 0.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.height = height;
        itemView.setLayoutParams(params);
    }
}

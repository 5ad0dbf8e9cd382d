/*
 * Holder for rows whose conversation lies outside the adapter's subset; it binds nothing and keeps
 * only its adapter.
 */
package com.fenranor.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ConversationAdapter$EmptyViewHolder extends RecyclerView.ViewHolder{

    final ConversationAdapter adapter;

    public ConversationAdapter$EmptyViewHolder(ConversationAdapter adapter, View root){
        super(root);
        this.adapter = adapter;
    }
}

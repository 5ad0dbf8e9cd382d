/*
 * Item decoration that puts a fixed left gap before every item except the first, which spaces
 * neighbouring items apart.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State start) {
        // Position 0 and NO_POSITION (-1, for example a view being removed) get no offset, and all
        // other sides of the rect stay 0.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = this.spacing;
        }
    }
}

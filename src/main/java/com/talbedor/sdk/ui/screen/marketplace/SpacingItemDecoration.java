/*
 * Adds a fixed gap in pixels above and below every RecyclerView item and leaves the left and right
 * offsets untouched, so neighbouring items end up separated by twice the given space.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int mSpace;

    public SpacingItemDecoration(int space)
    {
        this.mSpace = space;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state)
    {
        rect.top = this.mSpace;
        rect.bottom = this.mSpace;
    }
}

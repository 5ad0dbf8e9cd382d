/*
 * Adds even spacing in a fixed two-column grid: each gap is split between neighbours so every
 * column gets the same total horizontal inset, only the first row gets a top gap, and every item
 * gets a bottom gap.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;

  public GridSpacingItemDecoration(int space) {
    super();
    spanCount = 2;
    spacing = space;
  }

  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int column = position % this.spanCount;
    int space = this.spacing;
    // With spacing 20, column 0 gets left 20 and right 10, and column 1 gets left 10 and right 20.
    // That gives 20 at both outer edges and 20 between the columns.
    outRect.left = space - space * column / this.spanCount;
    int nextColumn = column + 1;
    outRect.right = this.spacing * nextColumn / this.spanCount;
    // Only positions 0 and 1, the first row, get a top gap, which keeps later rows from doubling
    // up with the bottom gap of the row above.
    if(position < this.spanCount) {
      outRect.top = this.spacing;
    }

    outRect.bottom = this.spacing;
  }
}

/*
 * Sizes the RecyclerView to its content. onMeasure measures every adapter item through the
 * recycler, sums item sizes along the orientation and takes the first item's size across it, then
 * lets an EXACTLY spec override either dimension. The two-element measuredSize array is scratch
 * space reused across items and calls. It holds the latest item's width and height including
 * margins.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

final class WrapContentLinearLayoutManager extends LinearLayoutManager {

  private int[] measuredSize;

  public WrapContentLinearLayoutManager(Context context) {
    super(context);
    this.measuredSize = new int[2];
  }

  @Override
  public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    int widthMode = View.MeasureSpec.getMode(widthSpec);
    int heightMode = View.MeasureSpec.getMode(heightSpec);
    int widthSize = View.MeasureSpec.getSize(widthSpec);
    int heightSize = View.MeasureSpec.getSize(heightSpec);
    int width = 0;
    int height = 0;
    int position = 0;
    while(position < this.getItemCount()) {
      int childWidthSpec = View.MeasureSpec.makeMeasureSpec(position, 0);
      int childHeightSpec = View.MeasureSpec.makeMeasureSpec(position, 0);
      int[] size = this.measuredSize;
      try {
        View view = recycler.getViewForPosition(position);
        if(view != null) {
          RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
          int paddingLeft = this.getPaddingLeft();
          int paddingRight = this.getPaddingRight();
          // getChildMeasureSpec combines the given spec, the layout manager's padding and the
          // child's layout width into the spec the child is measured with.
          int measureWidthSpec = ViewGroup.getChildMeasureSpec(childWidthSpec, paddingLeft + paddingRight, layoutParams.width);
          int paddingTop = this.getPaddingTop();
          int paddingBottom = this.getPaddingBottom();
          int measureHeightSpec = ViewGroup.getChildMeasureSpec(childHeightSpec, paddingTop + paddingBottom, layoutParams.height);
          view.measure(measureWidthSpec, measureHeightSpec);
          // Margins are added on both axes so the summed size covers the space each item really
          // takes.
          size[0] = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
          int childHeight = view.getMeasuredHeight() + layoutParams.bottomMargin;
          size[1] = childHeight + layoutParams.topMargin;
          // The measured view goes back to the recycler so it can be reused when the real layout
          // runs.
          recycler.recycleView(view);
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }

      // For a vertical list of three 100x40 items without margins, height is 40 + 40 + 40 = 120
      // and width is 100, taken from position 0.
      if (this.getOrientation() == LinearLayoutManager.HORIZONTAL) {
        width += this.measuredSize[0];
        if (position == 0) {
          height = this.measuredSize[1];
        }
      } else {
        height += this.measuredSize[1];
        if(position == 0) {
          width = this.measuredSize[0];
        }
      }

      ++position;
    }

    // 1073741824 is MeasureSpec.EXACTLY (1 << 30). In AT_MOST and UNSPECIFIED modes the summed
    // content size is kept, even when it is larger than the AT_MOST limit.
    switch(widthMode) {
      case 1073741824: {
        width = widthSize;
      }
    }

    switch(heightMode) {
      case 1073741824: {
        height = heightSize;
      }
    }

    // The size is reported directly through setMeasuredDimension instead of the superclass
    // onMeasure, so the computed content size is what the RecyclerView gets.
    this.setMeasuredDimension(width, height);
  }
}

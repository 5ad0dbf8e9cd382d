/*
 * Two-column grid layout manager that sizes itself from child measurements. onMeasure measures a
 * view for every item and sums the widths in horizontal orientation or the heights in vertical
 * orientation. The cross-axis size comes from the first pass, and an EXACTLY spec replaces either
 * result. The childSize array carries the last measured size from one pass to the next.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

final class GridMeasuringLayoutManager extends GridLayoutManager {

    /**
     * Holds the last measured width and height including margins, and is reused across passes and
     * calls. A pass whose measurement fails keeps the previous values.
     */
    private int[] childSize = new int[2];

    /**
     * The span count is fixed at two.
     */
    public GridMeasuringLayoutManager(Context context) {
        super(context, 2);
    }

    // Sizes the list from the first child's measured size repeated over all items.
    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // With zero items the loop is skipped, and both sizes stay 0 unless an EXACTLY spec sets
        // them.
        for (int i = 0; i < getItemCount(); i++) {
            // Both specs are UNSPECIFIED, so the child is not bounded by the parent's size.
            int wSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int hSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int[] dimensions = childSize;
            // Any exception while getting or measuring the view is printed, and the pass goes on
            // with whatever childSize already holds.
            try {
                // Each pass measures the view for position 0, so every item is counted at that
                // view's size.
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(wSpec,
                            getPaddingLeft() + getPaddingRight(),
                            lp.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(hSpec,
                            getPaddingTop() + getPaddingBottom(),
                            lp.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    // Margins are added so the totals include the space around each child.
                    dimensions[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    dimensions[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // Returning the view to the recycler lets the next pass get it again.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example, vertical: three items that each measure 100 wide by 50 tall give a width of
            // 100 from the first pass and a height of 50+50+50 = 150.
            if (getOrientation() == HORIZONTAL) {
                width = width + dimensions[0];
                if (i == 0) {
                    height = dimensions[1];
                }
            } else {
                height = height + dimensions[1];
                if (i == 0) {
                    width = dimensions[0];
                }
            }
        }

        // Only EXACTLY replaces the computed width. AT_MOST and UNSPECIFIED keep the sum, so a
        // computed 400 stays 400 even under AT_MOST 300.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        // The same rule applies to height: EXACTLY uses heightSize, and any other mode keeps the
        // computed total.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }
}

package com.fenranor.mobile.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that opens to its full height and closes to a smaller height (the close
 * position, 0 by default) with an animation.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private static final int DURATION = 300;

    private boolean expanded = true;
    private int closePosition;
    private int delay;
    private ValueAnimator animator;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Opens or closes at once, without animation.
     */
    public void setExpanded(boolean expanded) {
        cancelAnimation();
        this.expanded = expanded;
        setLayoutHeight(expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : closePosition);
    }

    /**
     * Start delay of the open and close animations, in milliseconds.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * The height in pixels the layout keeps when closed.
     */
    public void setClosePosition(int closePosition) {
        this.closePosition = closePosition;
    }

    /**
     * Closes down to the bottom of the child at the given index, so that the children up to it
     * stay in view.
     */
    public void setClosePositionIndex(int index) {
        View child = getChildAt(index);
        if (child != null) {
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            closePosition = child.getBottom() + params.bottomMargin + getPaddingBottom();
        }
    }

    public void expand() {
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        expanded = true;
        animateHeight(getHeight(), getMeasuredHeight(), true);
    }

    public void collapse() {
        expanded = false;
        animateHeight(getHeight(), closePosition, false);
    }

    private void animateHeight(int from, int to, final boolean wrapAtEnd) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setLayoutHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && wrapAtEnd) {
                    setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}

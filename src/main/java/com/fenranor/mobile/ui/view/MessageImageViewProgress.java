/*
 * Draws a fill over the bubble's rounded rectangle whose width grows with a text length measured
 * against a maximum, by clipping the progress paint to a rectangle that ends at the computed
 * width. onSizeChanged resets both rectangles to the new size and notifies an optional listener.
 * The setters for the length, line count and automatic flag invalidate the view, so onDraw
 * recomputes the width. When the length reaches the maximum or the width reaches the right margin,
 * the whole bubble is filled and the background drawable is tinted with a second managed color.
 * Leaving that state tints it back, and the backgroundColor field records which tint is applied.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.fenranor.mobile.R;

public class MessageImageViewProgress extends ImageView {
    private final static String TAG = MessageImageViewProgress.class.getName();

    /**
     * Called at the end of every onSizeChanged, after both rectangles have been reset to the new
     * size.
     */
    public interface OnSizeChangedListener {
        void onSizechanged();
    }

    private Paint backgroundPaint;
    private Paint progressPaint;
    private RectF backgroundRect;
    private int rectBackgroundColor = Color.WHITE;
    private Rect progressRect;
    private int progressColor = Color.YELLOW;
    private int progressWidth;
    private OnSizeChangedListener onSizeChangedListener;

    /**
     * When false, onDraw draws no progress fill and only switches the background tint back to
     * index 1 if needed.
     */
    private boolean automatic = true;
    /**
     * Denominator of the fill ratio; a textLength equal to or above it always selects the
     * full-fill branch.
     */
    private int maxProgress = 40;
    private int textLength = 0;
    private float cornerSize;
    private int lineCounts = 1;
    /**
     * Color manager index currently applied to the background drawable, either 1 or 9; onDraw
     * compares it so setColorFilter runs only when the state flips.
     */
    private int backgroundColor = 1;

    public MessageImageViewProgress(Context context) {
        super(context);
        init();
    }

    public MessageImageViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageImageViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(rectBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        // The paint color comes from the color manager, replacing the field's initial value.
        progressColor = CHHColorManager.obtainColor(getContext(), 9);
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        backgroundRect = new RectF();
        progressRect = new Rect();

        cornerSize = getResources().getDimensionPixelSize(R.dimen.corner_size_radius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // backgroundRect covers the whole view and is the shape that is drawn; progressRect starts
        // at zero width until onDraw sets it.
        backgroundRect.set(0, 0, w, h);
        progressRect.set(0, 0, 0, h);

        if (onSizeChangedListener != null)
            onSizeChangedListener.onSizechanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Log.i(TAG, "TextLength = " + getTextLength());

        canvas.save();

        if (automatic) {

            int savedMarginLeft = getResources().getDimensionPixelSize(R.dimen.message_view_margin_left);
            int savedMarginRight = getResources().getDimensionPixelSize(R.dimen.message_view_margin_right);

            // The ratio is applied to the width between the margins, then the left margin is added
            // back. Example: width 400, margins 20 and 20, textLength 10, max 40 gives 360 * 0.25
            // = 90, plus 20 = 110.
            progressWidth = (int) ((canvas.getWidth() - savedMarginLeft - savedMarginRight) * ((double) getTextLength() / maxProgress));
                    progressWidth += getResources().getDimensionPixelSize(R.dimen.message_view_margin_left);

            // Partial fill only while the width stays left of the right margin and the length is
            // under the maximum. With the numbers above, 110 < 380 and 10 < 40; textLength 40
            // gives 380, which is not < 380, so the else branch runs.
            if (progressWidth < canvas.getWidth() - getResources().getDimensionPixelSize(R.dimen.message_view_margin_right) &&
                    getTextLength() < maxProgress) {
                if (backgroundColor == 9) {
                    backgroundColor = 1;
                    getBackground().setColorFilter(CHHColorManager.obtainColor(getContext(), backgroundColor), PorterDuff.Mode.SRC_IN);
                }

                progressRect.set(getResources().getDimensionPixelSize(R.dimen.progress_left),
                        getResources().getDimensionPixelSize(R.dimen.progress_top),
                        progressWidth,
                        getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.progress_the_rest));
                // Clipping before drawing the full rounded rectangle keeps the left corners
                // rounded and cuts the fill straight at progressWidth.
                canvas.clipRect(progressRect);
                canvas.drawRoundRect(backgroundRect, cornerSize, cornerSize, progressPaint);
                canvas.restore();


            } else {
                // The clip rectangle spans the full width, so the whole bubble is filled.
                progressRect.set(getResources().getDimensionPixelSize(R.dimen.progress_left),
                        getResources().getDimensionPixelSize(R.dimen.progress_top),
                        canvas.getWidth(),
                        getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.progress_the_rest));
                canvas.clipRect(progressRect);
                canvas.drawRoundRect(backgroundRect, cornerSize, cornerSize, progressPaint);
                if (backgroundColor == 1) {
                    backgroundColor = 9;
                    getBackground().setColorFilter(CHHColorManager.obtainColor(getContext(), backgroundColor), PorterDuff.Mode.SRC_IN);
                }
            }
        } else {
            Log.i(TAG, "automatic = " + automatic);

            if (backgroundColor == 9) {
                backgroundColor = 1;
                getBackground().setColorFilter(CHHColorManager.obtainColor(getContext(), backgroundColor), PorterDuff.Mode.SRC_IN);
            }


        }
    }

    public boolean isAutomatic() {
        return automatic;
    }

    public void setAutomatic(boolean automatic) {
        this.automatic = automatic;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Does not invalidate, so a new maximum shows only on the next redraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public OnSizeChangedListener getOnSizeChangedListener() {
        return onSizeChangedListener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

        public int getTextLength() {
            return textLength;
        }

        public void setTextLength(int textLength) {
            this.textLength = textLength;
            invalidate();
        }

    public int getLineCounts() {
            return lineCounts;
    }

    public void setLineCounts (int lineCounts) {
        this.lineCounts = lineCounts;
        invalidate();
    }

    /**
     * Sets both values with a single invalidate.
     */
    public void setLengthAndCount (int textLength, int lineCounts) {
        this.lineCounts = lineCounts;
        this.textLength = textLength;
        invalidate();
    }
}

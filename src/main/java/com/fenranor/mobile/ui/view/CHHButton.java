/*
 * A button that styles itself from color and typeface codes in its attributes and replaces the
 * standard click path with an animated, throttled one. Pressing plays a push-down animation and
 * releasing plays a push-up animation. Only when the push-up animation ends is the listener from
 * setCustomClickListener called. The touch events never reach Button's own handling, so a listener
 * set with setOnClickListener is not triggered by touch.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.fenranor.mobile.R;

public class CHHButton extends Button {

    /**
     * Milliseconds after lastClickTime during which a push-up animation end is ignored.
     */
    private static final int CLICK_THRESHOLD = 1000;

    private Animation mDownAnimation;
    private Animation mUpAnimation;
    private Rect viewBounds;
    View.OnClickListener mClickListener;
    long lastClickTime = 0;
    /**
     * Set on release and read when the push-up animation ends. It is true only if the release was
     * not a cancel and landed inside the bounds captured on press.
     */
    boolean shouldFireListener;

    public CHHButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CHHButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {

        int textColor = Color.BLACK;
        int backgroundColor = Color.WHITE;
        int typefaceType = 0;

        if(null != attrs) {
            TypedArray styledAttributes =
                    context.obtainStyledAttributes(attrs, R.styleable.CHHButton, defStyle, 0);
            // Colors are read as CHHColorManager codes, not color values. An absent attribute
            // gives 0, which resolves to transparent.
            textColor = styledAttributes.getInt(R.styleable.CHHButton_text_color, 0);
            backgroundColor = styledAttributes.getInt(R.styleable.CHHButton_background_color, 0);
            typefaceType = styledAttributes.getInt(R.styleable.CHHButton_typeface_type, 0);
            styledAttributes.recycle();
        }
        if (!isInEditMode()) {
            final Typeface typeface = CHHTypefaceManager.obtainTypeface(context, typefaceType);
            setTypeface(typeface);
        }
        textColor = CHHColorManager.obtainColor(context, textColor);
        backgroundColor = CHHColorManager.obtainColor(context, backgroundColor);
        setTextColor(textColor);
        setBackgroundResource(R.drawable.button_selector);
        // SRC_ATOP keeps the selector's shape and alpha while replacing its color with the
        // resolved background color.
        getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
        setupAnimation();
    }

    /**
     * Replaces the background filter with a grey resource color or the theme TINT. Turning
     * desaturation off gives TINT, not the color chosen in init.
     */
    public void desataturateFilter(Context context, boolean desaturate) {

        if(desaturate) {
            int greyScale = getResources().getColor(R.color.greyscale_black_interrupt);
            getBackground().setColorFilter(greyScale, PorterDuff.Mode.SRC_ATOP);
        } else {
            int tintColor = CHHColorManager.obtainColor(context, CHHColorManager.TINT);
            getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setCustomClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    private void setupAnimation() {
        mDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.button_animation_push_down);
        // Fill-after keeps each animation's final transform, so the button stays pressed after the
        // down animation until the up animation runs.
        mDownAnimation.setFillEnabled(true);
        mDownAnimation.setFillAfter(true);

        mUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.button_animation_push_up);
        mUpAnimation.setFillEnabled(true);
        mUpAnimation.setFillAfter(true);
        mUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With a recorded time of 5000 ms, an end at 5600 returns here, while one at 6100
                // proceeds. lastClickTime is then refreshed even when the listener is not called.
                if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_THRESHOLD) {
                    return;
                }
                if (mClickListener != null && shouldFireListener) {
                    mClickListener.onClick(CHHButton.this);
                }
                lastClickTime = SystemClock.elapsedRealtime();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startAnimation(mDownAnimation);
                    viewBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Touch coordinates are relative to this view. Adding getLeft and getTop moves
                    // them into the parent coordinates of the bounds captured on ACTION_DOWN, so a
                    // release dragged off the button gives false.
                    shouldFireListener = event.getActionMasked() != MotionEvent.ACTION_CANCEL
                            && viewBounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY());
                    startAnimation(mUpAnimation);
                    return true;
                default:
                    return false;
            }
        }
        // a disabled button still consumes the touch
        return true;
    }

    public void enable() {
        this.setClickable(true);
        // mutate gives this button its own drawable state, so the alpha change does not reach
        // other views sharing the same background. 255 is fully opaque.
        this.getBackground().mutate().setAlpha(255);
    }

    public void disable() {
        this.setClickable(false);
        // An alpha of 60 out of 255 leaves the background at roughly a quarter of its opacity.
        this.getBackground().mutate().setAlpha(60);
    }
}

/*
 * Turns raw touch events on a view into simple hook calls for subclasses to override, such as
 * swipes, slides, taps, release and hold. onTouch records the view and feeds each event to a
 * GestureDetectorCompat, whose inner GestureListener calls back into these hooks. Up or cancel
 * events that the detector does not report as handled reset state and call onRelease. Pressing
 * down starts a 500 ms CountDownTimer that calls onHold when it finishes, unless the release
 * branch cancels it first.
 */
package com.fenranor.mobile.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnCustomTouchListener implements View.OnTouchListener {

    private final static String TAG = OnCustomTouchListener.class.getName();
    private final GestureDetectorCompat gestureDetector;
    private View touchedView;

    /**
     * Set true by onScroll and cleared only in onTouch's release branch.
     */
    boolean isScrolling = false;
    /**
     * Counts timer ticks for the current press. It is reset by taps, by the timer finishing, and
     * on release when fewer than 2 ticks were counted.
     */
    int onHoldCounter = 0;

    CountDownTimer timer = new CountDownTimer(500, 500) {
        @Override
        public void onTick(long l) {
            ++onHoldCounter;
        }

        @Override
        public void onFinish() {
            onHold();
            onHoldCounter = 0;
        }
    };

    public OnCustomTouchListener(Context context) {
        gestureDetector = new GestureDetectorCompat(context, new GestureListener(this));
    }

    /**
     * Passing false stops the detector from reporting long presses; hold detection through the
     * timer is unaffected.
     */
    public OnCustomTouchListener(Context context, boolean longPressEnable) {
        gestureDetector = new GestureDetectorCompat(context, new GestureListener(this));
        getGestureDetector().setIsLongpressEnabled(longPressEnable);
    }

    public GestureDetectorCompat getGestureDetector() {
        return gestureDetector;
    }

    public View getTouchedView() {
        return this.touchedView;
    }

    public void setTouchedView(View view) {
        touchedView = view;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onSingleTap() {
    }

    public void onDoubleTapped() {
    }

    public void onTouchDown() {
    }

    public void onLongTouch() {
    }

    public void onSlideUp() {
    }

    public void onSlideDown() {
    }

    public void onRelease() {

    }

    public void onHold() {

    }

    /**
     * An inner (non-static) class, so onDown starts the enclosing listener's timer directly while
     * the other hooks go through touchListener.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;
        private static final int NEGATIVE_THRESHOLD = -100;
        final OnCustomTouchListener touchListener;

        GestureListener(OnCustomTouchListener argTouchListener) {
            touchListener = argTouchListener;
        }

        /**
         * Returning false makes the detector report the down event as unhandled, so onTouch
         * returns false for it.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            touchListener.onTouchDown();
            timer.start();
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            touchListener.onSingleTap();
            touchListener.onHoldCounter = 0;
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            touchListener.onDoubleTapped();
            touchListener.onHoldCounter = 0;
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // onDoubleTapEvent is called for the down, moves and up inside a double tap, so
            // onDoubleTapped is left to onDoubleTap, which fires once per double tap.
            touchListener.onHoldCounter = 0;
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            touchListener.isScrolling = true;
            // Measured from the initial down event, so a negative value means the finger moved up.
            // A 150 px upward drag (-150) calls onSlideUp, while a 50 px upward drag (-50) or any
            // downward drag calls onSlideDown. A delta of exactly -100 calls neither.
            float deltaTOEnd = e2.getY() - e1.getY();
            if(deltaTOEnd < NEGATIVE_THRESHOLD) {
                touchListener.onSlideUp();
            }else if(deltaTOEnd > NEGATIVE_THRESHOLD) {
                touchListener.onSlideDown();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            try {
                float deltaYToEnd = end.getY() - start.getY();
                float deltaXToEnd = end.getX() - start.getX();

                // The dominant axis decides the swipe, which needs more than 100 px of travel and
                // more than 100 px/s of velocity on that axis. For example, dx=150, dy=40, vx=800
                // calls onSwipeRight.
                if (Math.abs(deltaXToEnd) > Math.abs(deltaYToEnd)) {
                    if (Math.abs(deltaXToEnd) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (deltaXToEnd > 0) {
                            touchListener.onSwipeRight();
                        } else {
                            touchListener.onSwipeLeft();
                        }
                    }
                } else if (Math.abs(deltaYToEnd) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (deltaYToEnd > 0) {
                        touchListener.onSwipeBottom();
                    } else {
                        touchListener.onSwipeTop();
                    }
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            // Always false, so a fling's up event is not reported as handled and onTouch still
            // runs its release branch.
            return false;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        touchedView = view;

        if(getGestureDetector().onTouchEvent(event)) {
            return true;
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isScrolling = false;
            onRelease();

            timer.cancel();
            // A count of 2 or more survives this release; it is cleared later by a tap callback or
            // by a finished timer.
            if(onHoldCounter < 2) {
                onHoldCounter = 0;
            }
        }
        return false;
    }
}

// Stand-in for the SlidingMenu library (not served by a registry): a layout that holds an
// activity's content and a menu panel that slides in over it from the right, by toggle() or by a
// horizontal swipe while sliding is enabled.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int RIGHT = 1;
    public static final int SLIDING_CONTENT = 1;

    private static final int DURATION = 250;

    private View content;
    private View menu;
    private int behindOffset;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only the right side is supported.
     */
    public void setMode(int mode) {
        if (mode != RIGHT) {
            throw new IllegalArgumentException("Only RIGHT is supported");
        }
    }

    /**
     * The width of the content that stays visible beside the open menu.
     */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * Moves the activity's content view into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        View activityContent = contentParent.getChildAt(0);
        contentParent.removeView(activityContent);
        setContent(activityContent);
        contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu.setVisibility(INVISIBLE);
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (menu == null) {
            return;
        }
        menuShowing = true;
        menu.setVisibility(VISIBLE);
        menu.animate().translationX(0).setDuration(DURATION).start();
    }

    public void showContent() {
        if (menu == null) {
            return;
        }
        menuShowing = false;
        menu.animate().translationX(menuWidth()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!menuShowing) {
                    menu.setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams params = (LayoutParams) menu.getLayoutParams();
            params.width = Math.max(0, width - behindOffset);
            params.gravity = android.view.Gravity.END;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menu != null && !menuShowing) {
            menu.setTranslationX(menuWidth());
        }
    }

    /**
     * While sliding is enabled, a leftward swipe opens the menu and a rightward swipe, or a tap
     * on the content beside the open menu, closes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slidingEnabled || menu == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return menuShowing && downX < getWidth() - menuWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && ((dx < 0 && !menuShowing) || (dx > 0 && menuShowing))) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slidingEnabled || menu == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (dragging && dx < 0) {
                    showMenu();
                } else {
                    showContent();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return false;
        }
    }
}

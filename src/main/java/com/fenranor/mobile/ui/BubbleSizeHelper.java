/*
 * Computes chat bubble sizes in pixels from the screen width and dimension resources, and resizes
 * views to shapes chosen by aspect ratio. Each value is read once and cached in a static field, so
 * it stays as first computed for the life of the process. Later calls ignore their Context. The
 * sizes build on one another: bubble width is screen width minus chat margin, height is width
 * minus the width delta, and internal size is height minus the internal margin.
 */
package com.fenranor.mobile.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenranor.mobile.R;
import com.fenranor.mobile.utils.MessageImageProportion;

public class BubbleSizeHelper {

    /**
     * Each cache stays null until its getter first runs.
     */
    private static Integer bubbleWidth = null;
    private static Integer bubbleHeight = null;

    private static Integer bubbleWidthDelta = null;
    private static Integer chatMargin = null;
    private static Integer chatTextMargin = null;
    private static Integer bubbleInternalMargin = null;

    private static Integer bubbleInternalSize = null;

    private static Integer screenWidth = null;

    public static Integer getChatMargin(Context context) {
        if (chatMargin == null) {
            // The chat margin is the sum of two dimensions: the horizontal message margin plus the
            // horizontal delta.
            chatMargin = context.getResources().getDimensionPixelSize(R.dimen.chat_message_margin_horizontal);
            chatMargin += context.getResources().getDimensionPixelSize(R.dimen.chat_horizontal_delta);
        }
        return chatMargin;
    }

    /**
     * Returns only the horizontal message margin, without the delta that getChatMargin adds, and
     * caches it separately.
     */
    public static Integer getChatMargin50DP(Context context) {
        if (chatTextMargin == null) {
            chatTextMargin = context.getResources().getDimensionPixelSize(R.dimen.chat_message_margin_horizontal);
        }
        return chatTextMargin;
    }

    public static Integer getScreenWidth(Context context) {
        if (screenWidth == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            // getSize on the default display gives the app's usable width in the orientation
            // current at the first call.
            wm.getDefaultDisplay().getSize(size);

            screenWidth = size.x;
        }
        return screenWidth;
    }

    public static Integer getBubbleWidthDelta(Context context) {
        if (bubbleWidthDelta == null) {
            bubbleWidthDelta = context.getResources().getDimensionPixelSize(R.dimen.chat_width_delta);
        }
        return bubbleWidthDelta;
    }

    public static Integer getBubbleInternalMargin(Context context) {
        if (bubbleInternalMargin == null) {
            bubbleInternalMargin = context.getResources().getDimensionPixelSize(R.dimen.chat_bubble_margin);
        }
        return bubbleInternalMargin;
    }


    public static Integer getBubbleWidth(Context context) {
        if (bubbleWidth == null) {
            // For example, a 1080 px screen and a 100 px chat margin give 980. getBubbleHeight
            // then subtracts the width delta, and getBubbleInternalSize subtracts the internal
            // margin.
            bubbleWidth = getScreenWidth(context) - getChatMargin(context);
        }
        return bubbleWidth;
    }

    public static Integer getBubbleHeight(Context context) {
        if (bubbleHeight == null) {
            bubbleHeight = getBubbleWidth(context) - getBubbleWidthDelta(context);
        }
        return bubbleHeight;
    }

    public static Integer getBubbleInternalSize(Context context) {
        if (bubbleInternalSize == null) {
            bubbleInternalSize = getBubbleHeight(context) - getBubbleInternalMargin(context);
        }
        return bubbleInternalSize;
    }

    public static Shape changeBubbleSizeBasedOnRatio(View view, int width, int height) {
        Shape shape;
        // The ratio passed is always short side over long side, so it lies between 0 and 1. For
        // example, 1920x1080 gives 1080/1920 = 0.5625 for a landscape rect. The 1f forces float
        // division, and equal sides pick the square.
        if (width > height) {
            shape = MessageImageProportion.getInstance().createViewLandscapeRect((height * 1f) / width);
        } else if (height > width) {
            shape = MessageImageProportion.getInstance().createViewPortraitRect((width * 1f) / height);
        } else {
            shape = MessageImageProportion.getInstance().getViewSquare();
        }

        // The shape's float size is truncated to whole pixels before it is applied.
        setSize(view, (int) shape.getWidth(), (int) shape.getHeight());

        return shape;
    }

    public static void setSize(View view, int width, int height) {
        // The view must already have layout params. They are changed in place and set again so
        // that a new layout is requested.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        view.invalidate();
    }

}

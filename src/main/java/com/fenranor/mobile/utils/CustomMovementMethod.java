/*
 * A movement method that makes ClickableSpans in a TextView respond to taps while keeping the
 * arrow-key and selection behaviour of its parent. On a press it selects the span under the
 * finger, and on release it fires the span's onClick. All other touches go to
 * ArrowKeyMovementMethod. getInstance creates one shared instance the first time it is called.
 */
package com.fenranor.mobile.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomMovementMethod extends ArrowKeyMovementMethod {

    private static CustomMovementMethod sInstance;

    public static CustomMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new CustomMovementMethod();

        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        // Only press and release are checked for links, so moves and cancels always go to the
        // parent.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates. A touch at x 50 with 20 left
            // padding and scrollX 0 maps to x 30.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Finds the spans at that character offset, and only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if(link.length != 0) {
                if(action == MotionEvent.ACTION_UP)
                    link[0].onClick(widget);
                else if(action == MotionEvent.ACTION_DOWN)
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));

                // Returning true consumes the event, so the parent does not move the cursor over a
                // link.
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}

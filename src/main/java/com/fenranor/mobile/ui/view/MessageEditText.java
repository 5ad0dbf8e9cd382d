/*
 * Serves as a text input that starts with no minimum height, scrolls its text vertically inside
 * itself and has no background drawable. It calls back one registered listener after each size
 * change. It can also test whether text ends in one of a fixed set of delimiter characters.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.Scroller;

public class MessageEditText extends CHHEditText {

    private static String TAG = MessageEditText.class.getSimpleName();

    private boolean autoclean = true;

    public static final String DELIMITERS = " ;.,:)]!?";

    private boolean waitingForDelimiter = true;

    private OnSizeChangedListener onSizeChangedListener;

    public MessageEditText(Context context) {
        super(context);
        init();
    }

    public MessageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so the view is set up the same way whether built in code
     * or inflated from XML.
     */
    private void init() {
        this.setMinHeight(0);
        this.setScroller(new Scroller(getContext()));
        this.setVerticalScrollBarEnabled(true);
        this.setScrollBarSize(1);
        setMovementMethod(new ScrollingMovementMethod());
        setBackgroundResource(0);
    }

    /**
     * The listener runs after the superclass has handled the new size, and a missing listener is
     * skipped.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizechanged();
        }
    }

    /**
     * The last character is looked up in DELIMITERS, so "hello," gives true and "hello" gives
     * false. The text must not be empty, because subSequence(-1, 0) throws. The flag starts true
     * and this class never reassigns it.
     */
    public boolean endsWithDelimiter(CharSequence s) {
        return waitingForDelimiter && DELIMITERS.contains(s.subSequence(s.length() - 1, s.length()));
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and null turns
     * notifications off.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    public interface OnSizeChangedListener {
        public void onSizechanged();

    }

}

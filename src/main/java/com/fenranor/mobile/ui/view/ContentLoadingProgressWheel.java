package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ProgressWheel that spins while it is shown, for content that is being loaded.
 */
public class ContentLoadingProgressWheel extends ProgressWheel {

    public ContentLoadingProgressWheel(Context context) {
        super(context);
    }

    public ContentLoadingProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
        spin();
    }

    public void hide() {
        stopSpinning();
        setVisibility(GONE);
    }
}

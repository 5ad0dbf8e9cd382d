/*
 * A CircularImageView subclass that adds no behaviour of its own; each constructor only forwards
 * to the library view's matching constructor.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pkmmte.circularimageview.CircularImageView;

public class CHHProfileImage extends CircularImageView {

    public CHHProfileImage(Context context) {
        super(context);
    }

    public CHHProfileImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CHHProfileImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

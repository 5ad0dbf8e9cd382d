/*
 * A RelativeLayout whose background colour comes from an integer colour type in its layout
 * attributes, resolved by CHHColorManager. The colour is applied in the constructor unless the
 * view is shown in a layout editor.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenranor.mobile.R;

@SuppressWarnings("unused")
public class CHHRelativeLayout extends RelativeLayout {


    public CHHRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            setBackground(context, attrs, 0);
        }
    }

    public CHHRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()){
            setBackground(context, attrs, defStyle);
        }
    }

    /**
     * With no attributes or no colour attribute, colour type 0 is still resolved and applied, so
     * the background is always replaced.
     */
    private void setBackground(Context context, AttributeSet attrs, int defStyle) {
        int backgroundColorType = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CHHRelativeLayout, defStyle, 0);
            backgroundColorType = a.getInt(R.styleable.CHHRelativeLayout_chhRelativeLayoutColor, 0);
            a.recycle();
        }
        setBackgroundColor(CHHColorManager.obtainColor(context, backgroundColorType));
    }
}

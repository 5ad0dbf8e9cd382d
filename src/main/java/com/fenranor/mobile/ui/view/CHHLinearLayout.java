/*
 * A LinearLayout whose background colour is picked by an integer colour type, read from a layout
 * attribute and turned into a colour by CHHColorManager.obtainColor. Both constructors apply it
 * unless the view is shown in a layout editor. changeBackgroundColor lets code switch the colour
 * type later.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fenranor.mobile.R;

public class CHHLinearLayout extends LinearLayout {

    public CHHLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            setBackground(context, attrs, 0);
        }
    }

    public CHHLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()){
            setBackground(context, attrs, defStyle);
        }
    }

    private void setBackground(Context context, AttributeSet attrs, int defStyle) {
        // The colour type stays 0 when there are no attributes or the attribute is absent, and 0
        // is still passed to the colour manager, so a background colour is always set.
        int backgroundColorType = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CHHLinearLayout, defStyle, 0);
            backgroundColorType = a.getInt(R.styleable.CHHLinearLayout_chhLinearLayoutBackgroundColor, 0);
            a.recycle();
        }
        changeBackgroundColor(context, backgroundColorType);
    }

    public void changeBackgroundColor(Context context, int colorType) {
        int backgroundColor = CHHColorManager.obtainColor(context, colorType);
        setBackgroundColor(backgroundColor);
    }
}

/*
 * Frame layout whose background color comes from a CHHColorManager code in its XML attributes.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenranor.mobile.R;

public class CHHFrameLayout extends FrameLayout {

    /**
     * This constructor sets no background at all, unlike the attribute constructors.
     */
    public CHHFrameLayout(Context context) {
        super(context);
    }

    public CHHFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackground(context, attrs, 0);
    }

    public CHHFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackground(context, attrs, defStyle);
    }

    private void setBackground(Context context, AttributeSet attrs, int defStyle) {

        int backgroundColor = Integer.MIN_VALUE; // unknown color type, resolves to transparent

        if(null != attrs) {
            TypedArray styledAttributes =
                    context.obtainStyledAttributes(attrs, R.styleable.CHHFrameLayout, defStyle, 0);
            // When attrs is present but the attribute is absent, the code is 0, which also gives
            // transparent.
            backgroundColor = styledAttributes.getInt(R.styleable.CHHFrameLayout_framelayout_background_color, 0);
            styledAttributes.recycle();
        }
        // Runs after the superclass has read the XML, so any background given there is replaced by
        // the resolved color.
        this.setBackgroundColor(CHHColorManager.obtainColor(context, backgroundColor));
    }
}

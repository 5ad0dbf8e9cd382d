/*
 * Image view that tints its image with a CHHColorManager color code, set from XML or later through
 * setCHHColor.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenranor.mobile.R;

public class CHHImageView extends ImageView {

    public CHHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackground(context, attrs, 0);
    }

    public CHHImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackground(context, attrs, defStyle);
    }

    /**
     * Despite its name, this sets a color filter on the image, not a background.
     * ImageView.setColorFilter(int) uses SRC_ATOP, so the color covers the drawable's opaque
     * pixels.
     */
    private void setBackground(Context context, AttributeSet attrs, int defStyle) {

        int backgroundColor = 0;
        if (!isInEditMode()) {
            if(null != attrs) {
                TypedArray styledAttributes =
                        context.obtainStyledAttributes(attrs, R.styleable.CHHImageView, defStyle, 0);
                backgroundColor = styledAttributes.getInt(R.styleable.CHHImageView_chh_image_view_filter_color, 0);
                styledAttributes.recycle();
            }
            // A missing attribute or a null attrs leaves code 0, which resolves to transparent.
            // Nothing is applied in the layout editor preview.
            this.setColorFilter(CHHColorManager.obtainColor(context, backgroundColor));
        }
    }

    public void setCHHColor(int colorType) {
        this.setColorFilter(CHHColorManager.obtainColor(getContext(), colorType));
    }
}

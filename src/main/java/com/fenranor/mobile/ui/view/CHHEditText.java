/*
 * Edit text that applies a minimum height, typeface, text color, hint color and background tint
 * from integer codes in its XML attributes. Nothing is applied in the layout editor preview.
 * Without attributes, only the minimum height is set.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenranor.mobile.R;

public class CHHEditText extends EditText {

    public CHHEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CHHEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public CHHEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (!isInEditMode()) {
            this.setMinHeight(this.getContext().getResources().getDimensionPixelSize(R.dimen.edit_text_min_height));
            if(null != attrs) {
                TypedArray styledAttributes =
                        context.obtainStyledAttributes(attrs, R.styleable.CHHEditText, defStyle, 0);
                int fontIndex = styledAttributes.getInt(R.styleable.CHHEditText_edittext_typeface_type, 0);
                Typeface typeface = CHHTypefaceManager.obtainTypeface(context, fontIndex);
                this.setTypeface(typeface);
                // With no edittext_text_color the code CHHColorManager.BLACK is used, which
                // resolves to opaque black.
                int textColor = styledAttributes.getInt(R.styleable.CHHEditText_edittext_text_color, CHHColorManager.BLACK);
                this.setTextColor(CHHColorManager.obtainColor(context, textColor));
                // The hint gets the same color as the text, but only when the attribute is
                // present. Otherwise the default hint color stays.
                if (styledAttributes.hasValue(R.styleable.CHHEditText_edittext_text_color)) {
                    this.setHintTextColor(ColorStateList.valueOf(CHHColorManager.obtainColor(context,
                            styledAttributes.getInt(R.styleable.CHHEditText_edittext_text_color, CHHColorManager.BLACK))));
                }
                // Without edittext_accentuation_color the code DEFAULT_PRIMARY_COLOR is used,
                // which resolves to the gray text resource. ViewCompat applies the tint list to
                // the background on older API levels as well.
                int accentColor = styledAttributes.getInt(R.styleable.CHHEditText_edittext_accentuation_color, CHHColorManager.DEFAULT_PRIMARY_COLOR);
                ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(CHHColorManager.obtainColor(context, accentColor)));
                styledAttributes.recycle();
            }
        }
    }
}

/*
 * A TextView whose typeface, text colour, hint colour and background are chosen by integer ids in
 * layout attributes. The ids are resolved through CHHTypefaceManager and CHHColorManager. A
 * GradientDrawable background keeps its shape but is recoloured, and without one a plain colour is
 * used. Code can later set a raw text colour, reset the background to colour type 5, or change the
 * background's alpha.
 */
package com.fenranor.mobile.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenranor.mobile.R;

@SuppressWarnings("unused")
public class CHHTextView extends TextView {

    public CHHTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public CHHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CHHTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    @SuppressLint("NewApi")
    public void init(Context context, AttributeSet attrs, int defStyle) {
        if (!isInEditMode()) {
            int textTypefaceId = 0;
            // The defaults depend on the path. Without attributes the text colour type is
            // Integer.MIN_VALUE. With attributes a missing value gives 0. The hint colour type is
            // 18 either way.
            int textColorId = Integer.MIN_VALUE;
            int backgroundColorId = 0;
            int textHintColorId = 18;

            GradientDrawable background = null;

            if (attrs != null) {
                TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CHHTextView, defStyle, 0);
                textTypefaceId = a.getInt(R.styleable.CHHTextView_chhTextViewTypeface, 0);
                textColorId = a.getInt(R.styleable.CHHTextView_chhTextViewTextColor, 0);
                backgroundColorId = a.getInt(R.styleable.CHHTextView_chhTextViewBackgroundColor, 0);
                // The cast requires the drawable attribute to be a GradientDrawable, such as a
                // shape drawable; any other drawable type throws ClassCastException.
                background = (GradientDrawable) a.getDrawable(R.styleable.CHHTextView_chhTextViewBackgroundDrawable);
                textHintColorId = a.getInt(R.styleable.CHHTextView_chhTextViewTextHintColor, 18);

                a.recycle();
            }

            // typeface
            setTypeface(CHHTypefaceManager.obtainTypeface(context, textTypefaceId));

            // text color
            setTextColor(CHHColorManager.obtainColor(context, textColorId));

            // hint color
            setHintTextColor(CHHColorManager.obtainColor(context, textHintColorId));

            // background color
            if (background != null) {
                int version = Build.VERSION.SDK_INT;
                // mutate is called before setColor, so that recolouring does not change other
                // views whose drawables share the same state.
                background.mutate();
                background.setColor(CHHColorManager.obtainColor(context, backgroundColorId));
                // setBackground exists only from API 16 (Jelly Bean), so older devices use the
                // deprecated method.
                if (version < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    setBackgroundDrawable(background);
                } else {
                    setBackground(background);
                }
            } else {
                setBackgroundColor(CHHColorManager.obtainColor(context, backgroundColorId));
            }
        }
    }

    public void setChhTextColor(int color){
        setTextColor(color);
    }

    /**
     * This replaces any gradient background with a plain colour of colour type 5, which drops its
     * shape.
     */
    public void refreshTintBackgroundColor(){
        int color = CHHColorManager.obtainColor(getContext(), 5);
        setBackgroundColor(color);
    }

    /**
     * Set Background Alpha
     *
     * @param alpha 0 to 255 alpha range
     */
    public void setBackgroundAlpha(int alpha) {
        // Needs a background to be set; init always sets one outside edit mode, and the change
        // affects that drawable directly.
        getBackground().setAlpha(alpha);
    }
}

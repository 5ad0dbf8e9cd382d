/*
 * Text view for action bar titles. Only the public one-argument constructor styles itself in code;
 * the protected attribute constructors leave styling to CHHTextView and the XML.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.fenranor.mobile.R;

public class CHHActionTitle extends CHHTextView {

    public CHHActionTitle(Context context) {
        super(context);
        setTypeface(CHHTypefaceManager.obtainTypeface(getContext(), 1));
        // Zeroes only the left padding and keeps the other three sides.
        setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        setGravity(Gravity.CENTER_VERTICAL);
        setTextColor(CHHColorManager.obtainColor(getContext(), CHHColorManager.LIGHT_ACCENT_COLOR));
        // getDimension already returns pixels, so the unit is PX to avoid scaling the size a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large));
    }

    protected CHHActionTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected CHHActionTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

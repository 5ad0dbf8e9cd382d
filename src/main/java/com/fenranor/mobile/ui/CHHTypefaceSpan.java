package com.fenranor.mobile.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.fenranor.mobile.ui.view.CHHTypefaceManager;

/**
 * Draws text in one of the app's typefaces (CHHTypefaceManager ids).
 */
public class CHHTypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public CHHTypefaceSpan(Context context, @CHHTypefaceManager.TypefaceType int typefaceId) {
        typeface = CHHTypefaceManager.obtainTypeface(context, typefaceId);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}

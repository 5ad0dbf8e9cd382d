/*
 * Loads the four Lato font files from assets only when first asked for, and caches each Typeface
 * in a static SparseArray keyed by its id. After that, every call for the same id returns the same
 * object for the life of the process, whichever Context is passed. An id outside the four
 * constants throws IllegalArgumentException.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.IntDef;
import android.util.SparseArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Simple Lato typeface manager
 */
public class CHHTypefaceManager {

    @IntDef({LATO_REGULAR, LATO_SEMIBOLD, LATO_BOLD, LATO_LIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypefaceType {
    }

    public static final int LATO_REGULAR = 0;
    public static final int LATO_SEMIBOLD = 1;
    public static final int LATO_BOLD = 2;
    public static final int LATO_LIGHT = 3;

    /**
     * 6 is only the starting capacity; at most four entries are ever stored, because only the four
     * ids create a typeface.
     */
    private static final SparseArray<Typeface> mTypefaces = new SparseArray<>(6);

    public static Typeface obtainTypeface(Context context, @TypefaceType int typefaceId) {
        Typeface typeface = mTypefaces.get(typefaceId);
        // On a cache miss the typeface is created and stored. If creation throws, nothing is
        // cached and the next call tries again.
        if (typeface == null) {
            typeface = createTypeface(context, typefaceId);
            mTypefaces.put(typefaceId, typeface);
        }
        return typeface;
    }

    private static Typeface createTypeface(Context context, @TypefaceType int typefaceId) {
        Typeface typeface;
        switch (typefaceId) {
            case LATO_REGULAR:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
                break;
            case LATO_SEMIBOLD:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Semibold.ttf");
                break;
            case LATO_BOLD:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
                break;
            case LATO_LIGHT:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Light.ttf");
                break;
            default:
                // This is reached by any id other than 0 to 3, for example 4 from a layout
                // attribute.
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceId);
        }
        return typeface;
    }
}

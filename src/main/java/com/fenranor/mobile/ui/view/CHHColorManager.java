/*
 * Maps the integer color codes used by the custom views' attributes to ARGB color ints. Fixed
 * codes resolve to platform colors or app color resources. The tint and accent codes parse hex
 * strings held by the current theme, so their result follows whichever theme ThemeUtils reports at
 * call time.
 */
package com.fenranor.mobile.ui.view;

import android.content.Context;
import android.graphics.Color;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.utils.ThemeUtils;

public class CHHColorManager {

    /**
     * Codes 0 to 19 are the values the views read from their color attributes with getInt and pass
     * to obtainColor.
     */
    public static final int TRANSPARENT = 0;
    public static final int WHITE = 1;
    public static final int BLACK = 2;
    public static final int DEFAULT_PRIMARY_COLOR = 3;
    public static final int DEFAULT_TEXT_COLOR = 4;
    public static final int TINT = 5;
    public static final int MEDIUM_TINT = 6;
    public static final int LIGHT_TINT = 7;
    public static final int ULTRA_LIGHT_TINT = 8;
    public static final int COMPLEMENTARY_COLOR = 9;
    public static final int ACCENT_COLOR = 10;
    public static final int MEDIUM_ACCENT_COLOR = 11;
    public static final int LIGHT_ACCENT_COLOR = 12;
    public static final int LIGHT_GRAY = 13;
    public static final int PLACEHOLDER_PRIMARY = 14;
    public static final int PLACEHOLDER_SECONDARY = 15;
    public static final int RED = 16;
    public static final int PINK = 17;
    public static final int GRAY = 18;
    public static final int TRANSLUCENT = 19;

    /**
     * Any code outside 0 to 19, such as Integer.MIN_VALUE or -1, matches no case and returns the
     * transparent default set first.
     */
    public static int obtainColor(Context context, int color) {

        int resolvedColor = context.getResources().getColor(android.R.color.transparent);
        // The theme is fetched on every call, even for codes that never use it.
        CHHTheme currentTheme = ThemeUtils.getCurrentTheme(context);

        switch(color) {
            case TRANSPARENT:
                resolvedColor = context.getResources().getColor(android.R.color.transparent);
                break;
            case WHITE:
                resolvedColor = Color.WHITE;
                break;
            case BLACK:
                resolvedColor = Color.BLACK;
                break;
            // The code named DEFAULT_PRIMARY_COLOR resolves to the gray text resource, and
            // DEFAULT_TEXT_COLOR to the blue one.
            case DEFAULT_PRIMARY_COLOR:
                resolvedColor = context.getResources().getColor(R.color.text_color_gray);
                break;
            case DEFAULT_TEXT_COLOR:
                resolvedColor = context.getResources().getColor(R.color.text_color_blue);
                break;
            case TINT:
                // Color.parseColor throws IllegalArgumentException when a theme string is not a
                // recognised color, and nothing here catches it.
                resolvedColor = Color.parseColor(currentTheme.getTintColor());
                break;
            case MEDIUM_TINT:
                resolvedColor = Color.parseColor(currentTheme.getMediumTintColor());
                break;
            case LIGHT_TINT:
                resolvedColor = Color.parseColor(currentTheme.getLightTintColor());
                break;
            case ULTRA_LIGHT_TINT:
                resolvedColor = Color.parseColor(currentTheme.getUltraLightTintColor());
                break;
            case COMPLEMENTARY_COLOR:
                resolvedColor = Color.parseColor(currentTheme.getComplementaryColor());
                break;
            case ACCENT_COLOR:
                resolvedColor = Color.parseColor(currentTheme.getAccentColor());
                break;
            case MEDIUM_ACCENT_COLOR:
                resolvedColor = Color.parseColor(currentTheme.getMediumAccentColor());
                break;
            case LIGHT_ACCENT_COLOR:
                resolvedColor = Color.parseColor(currentTheme.getLightAccentColor());
                break;
            case LIGHT_GRAY:
                resolvedColor = context.getResources().getColor(R.color.light_grey);
                break;
            case PLACEHOLDER_PRIMARY:
                resolvedColor = context.getResources().getColor(R.color.text_color_light_grey);
                break;
            case PLACEHOLDER_SECONDARY:
                resolvedColor = context.getResources().getColor(R.color.text_color_medium_light_grey);
                break;
            case RED:
                resolvedColor = Color.RED;
                break;
            case PINK:
                resolvedColor = context.getResources().getColor(R.color.primary_pink);
                break;
            case GRAY:
                resolvedColor = Color.GRAY;
                break;
            // The last case needs no break because nothing follows it.
            case TRANSLUCENT:
                resolvedColor = context.getResources().getColor(R.color.background_translucent_gray);
        }
        return resolvedColor;
    }
}

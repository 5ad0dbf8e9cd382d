/*
 * Toggles two layout flags on the activity's decor view so content can be laid out behind the
 * system bars.
 */
package com.fenranor.mobile.utils;

import android.app.Activity;
import android.view.View;

public final class FullScreenUtil {

    private FullScreenUtil() {}

    public static void setAppearBehindWindows(Activity activity) {
        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();

        // XOR flips each flag, so calling the method twice restores the original flags.
        uiFlags ^= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        uiFlags ^= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
}

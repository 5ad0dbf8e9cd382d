package com.fenranor.mobile.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.fenranor.mobile.ui.view.CHHColorManager;

/**
 * Colours the status and navigation bars of an activity with the tint of the current theme.
 */
public class SystemBarTintManager {

    private final Activity activity;
    private final int defaultStatusBarColor;
    private final int defaultNavigationBarColor;
    private boolean statusBarTintEnabled;
    private boolean navigationBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defaultStatusBarColor = window.getStatusBarColor();
            defaultNavigationBarColor = window.getNavigationBarColor();
        } else {
            defaultStatusBarColor = 0;
            defaultNavigationBarColor = 0;
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        updateTintColor();
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintEnabled = enabled;
        updateTintColor();
    }

    /**
     * Applies the current theme's tint again, after the theme changed.
     */
    public void updateTintColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int tint = CHHColorManager.obtainColor(activity, CHHColorManager.TINT);
        window.setStatusBarColor(statusBarTintEnabled ? tint : defaultStatusBarColor);
        window.setNavigationBarColor(navigationBarTintEnabled ? tint : defaultNavigationBarColor);
    }
}

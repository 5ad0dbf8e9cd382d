package com.fenranor.mobile.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenranor.mobile.R;
import com.fenranor.mobile.core.jet8.Jet8;

/**
 * Full-screen media viewer. It toggles between the app UI shown and an immersive mode that hides
 * the action bar, the subclass UI and the system bars.
 */
abstract public class BaseMediaViewerActivity extends AppCompatActivity {
    /**
     * Whether or not the system UI should be auto-hidden shortly after creation.
     */
    private boolean autoHide = true;

    /**
     * Delay between UI widget updates and a change of the status and navigation bar.
     */
    protected static final int UI_ANIMATION_DELAY = 300;
    /**
     * All show and hide steps share this handler, so each step can cancel the opposite pending
     * one.
     */
    private final Handler mHideHandler = new Handler();
    /**
     * Second hide step, posted UI_ANIMATION_DELAY (300 ms) after the action bar and subclass UI
     * are hidden.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    };
    /**
     * Second show step: brings back the action bar and subclass UI 300 ms after the system bars
     * return.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            // Delayed display of UI elements
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }

            onShowUiComponents();
        }
    };
    private boolean mVisible = true;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(returnToolbarTitle());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (autoHide) {
            // The first hide runs 100 ms after creation unless setAutoHide(false) ran earlier,
            // e.g. in a subclass onCreate.
            delayedHide(100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Jet8.getInstance().trackScreen("mediaDetail_screen");
    }

    /**
     * When the window loses focus (e.g. the action overflow is shown),
     * show the system UI.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only losing focus shows the UI; regaining focus does not hide it again.
        if (!hasFocus) {
            show();
        }
    }

    protected void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    protected void toggleFullscreen() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    protected abstract void onShowUiComponents();

    protected abstract void onHideUiComponents();

    abstract protected String returnToolbarTitle();

    /**
     * Hides the app UI at once and the system bars later. Cancelling the pending show step stops
     * it from restoring the action bar after the bars are gone.
     */
    final void hide() {
        // Hide UI first
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        onHideUiComponents();

        mVisible = false;

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Reverses the hide order: system bars at once, app UI after the delay. Cancelling the pending
     * hide step stops the bars from being removed again.
     */
    @SuppressLint("InlinedApi")
    private void show() {
        // Show the system bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        mVisible = true;

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Schedules a call to hide() in [delay] milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initSystemBarColor(int Color) {
        // Runs only on Lollipop, API 21, and later. The translucent status flag is cleared so
        // setStatusBarColor applies. Color is a color resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(Color));
        }
    }

    /**
     * toolBar must be non-null, or getSupportActionBar() returns null and the next line fails.
     */
    protected void initToolbar(Toolbar toolBar) {
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        toolBar.setNavigationIcon(R.drawable.ic_back_white_24dp);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations close the viewer without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancel pending system bar changes.
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.removeCallbacks(mShowPart2Runnable);
    }
}

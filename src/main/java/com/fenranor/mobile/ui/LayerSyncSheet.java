/*
 * Drives an expandable sheet that shows contact sync progress, made of a description, a percentage
 * label and a progress bar inside an ExpandableRelativeLayout. The constructor finds the views in
 * the given activity and colors them. setProgress opens the sheet if it is closed, sets the text
 * for a numeric state, and animates the bar and label from the current value to the new percent.
 * show, hide and showEror all act 500 ms later on the layout's animation queue, so their effect
 * comes after the call returns.
 */
package com.fenranor.mobile.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.annotation.IntDef;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.fenranor.mobile.R;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.fenranor.mobile.ui.view.ExpandableRelativeLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LayerSyncSheet {
    public static final String TAG = "LayerSyncSheet";

    /**
     * Allowed values for mViewState. The annotation is kept only in source, so the values are
     * checked by lint, not at run time.
     */
    @IntDef ({VIEW_EXPANDED, VIEW_COLLAPSED, VIEW_HIDDEN})
    @Retention (RetentionPolicy.SOURCE)
    public @interface ViewState{}
    public static final int VIEW_EXPANDED = 1;
    public static final int VIEW_COLLAPSED = 2;
    public static final int VIEW_HIDDEN = 3;

    private static final int ANIMATION_DURATION = 250;

    private @ViewState int mViewState = VIEW_HIDDEN;

    private final Interpolator mInterpolatorIn = new LinearOutSlowInInterpolator();

    @Bind (R.id.synctext)
    TextView syncDescription;

    @Bind (R.id.progressText)
    TextView syncProgressValue;

    @Bind (R.id.progressBarSync)
    ProgressBar syncProgressBar;

    ExpandableRelativeLayout syncLayout;

    private final Activity activity;

    private ValueAnimator progressAnimator;

    /**
     * The views are found directly in the activity, so its layout must already contain these ids.
     * The sheet starts collapsed.
     */
    public LayerSyncSheet(Activity activity) {
        this.activity = activity;
        syncDescription = (TextView) activity.findViewById(R.id.synctext);
        syncProgressValue = (TextView) activity.findViewById(R.id.progressText);
        syncProgressBar = (ProgressBar) activity.findViewById(R.id.progressBarSync);

        syncLayout = (ExpandableRelativeLayout) activity.findViewById(R.id.expand_layout);
        syncLayout.setExpanded(false);
        syncLayout.setDelay(500);
        syncLayout.setBackgroundColor(CHHColorManager.obtainColor(activity, 5));

        DrawableCompat.setTintList(syncProgressBar.getProgressDrawable(),
                ColorStateList.valueOf(CHHColorManager.obtainColor(activity, 9)));
    }

    public void setProgress(final int state, int currentPercent) {
        if(!syncLayout.isExpanded()) {
            show();
        }

        // The start value is capped at 100, so a bar above 100 animates down from 100.
        int fromPercent = syncProgressBar.getProgress() > 100 ? 100 : syncProgressBar.getProgress();

        setSyncState(state);

        // A running animation is cancelled first so that two animators never write to the bar at
        // once. The new one starts from wherever the old one stopped.
        if(progressAnimator != null) {
            progressAnimator.cancel();
        }

        progressAnimator = ValueAnimator.ofInt(fromPercent, currentPercent);
        progressAnimator.setDuration(ANIMATION_DURATION);
        progressAnimator.setInterpolator(mInterpolatorIn);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                syncProgressBar.setProgress((Integer) animator.getAnimatedValue());
                // Shows text such as "45 %". The %% writes a literal percent sign.
                syncProgressValue.setText(String.format ("%d %%",(Integer) animator.getAnimatedValue()));
            }
        });
        progressAnimator.start();
    }

    public void show() {
        // The expand happens 500 ms later. setProgress checks isExpanded at once, so several
        // setProgress calls within that delay each post another expand.
        ViewCompat.postOnAnimationDelayed(syncLayout, new Runnable() {
            @Override
            public void run() {
                syncLayout.expand();
            }
        }, 500);
    }

    public void hide() {
        ViewCompat.postOnAnimationDelayed(syncLayout, new Runnable() {
            @Override
            public void run() {
                syncLayout.setClosePosition(0);
                syncLayout.collapse();
            }
        }, 500);
    }

    /**
     * Replaces the description with a fixed error text and collapses the sheet after 500 ms.
     */
    public void showEror(int statusCode) {
        ViewCompat.postOnAnimationDelayed(syncLayout, new Runnable() {
            @Override
            public void run() {
                syncDescription.setText("Sync Error. Please try again.");
                syncLayout.setClosePositionIndex(0);
                syncLayout.collapse();
            }
        }, 500);
    }

    /**
     * States 1 to 3 all show the sync description resource, 4 shows a done text and 5 a network
     * error. Any other value leaves the current text unchanged.
     */
    private void setSyncState(final int state) {
        switch (state) {
            case 1:
                syncDescription.setText(activity.getString(R.string.sync_description));
                break;
            case 2:
                syncDescription.setText(activity.getString(R.string.sync_description));
                break;
            case 3:
                syncDescription.setText(activity.getString(R.string.sync_description));
                break;
            case 4:
                syncDescription.setText("Contacts synced.");
                break;
            case 5:
                syncDescription.setText("Network Error");
                break;
        }
    }
}

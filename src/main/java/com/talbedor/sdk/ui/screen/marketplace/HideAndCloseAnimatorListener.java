package com.talbedor.sdk.ui.screen.marketplace;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Same as HideAnimatorListener, but previewLayout is set to GONE before the reset. Because cancel
 * does the same thing, the layout is hidden even when the animation is interrupted.
 */
final class HideAndCloseAnimatorListener extends AnimatorListenerAdapter {
    private J8MarketPlaceActivity activity;

    HideAndCloseAnimatorListener(J8MarketPlaceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.activity.previewLayout.setVisibility(View.GONE);
        J8MarketPlaceActivity.clearRunningAnimator(this.activity);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.activity.previewLayout.setVisibility(View.GONE);
        J8MarketPlaceActivity.clearRunningAnimator(this.activity);
    }
}

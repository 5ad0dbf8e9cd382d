package com.talbedor.sdk.ui.screen.marketplace;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The preview state is reset on both end and cancel. An interrupted hide animation therefore takes
 * the same path and leaves no stale state.
 */
final class HideAnimatorListener extends AnimatorListenerAdapter {
    private J8MarketPlaceActivity activity;

    HideAnimatorListener(J8MarketPlaceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        J8MarketPlaceActivity.clearRunningAnimator(this.activity);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        J8MarketPlaceActivity.clearRunningAnimator(this.activity);
    }
}

package com.talbedor.sdk.ui.screen.marketplace;

/**
 * Wraps showCachedAssets so it can be passed as a task step.
 */
final class FeaturedAssetRefreshRunnable implements Runnable {

    private FeaturedAssetFragment fragment;

    FeaturedAssetRefreshRunnable(FeaturedAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.showCachedAssets();
    }
}

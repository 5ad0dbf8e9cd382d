package com.talbedor.sdk.ui.screen.marketplace;

/**
 * Wraps showCachedAssets so it can be passed as a task step.
 */
final class RefreshRunnable2 implements Runnable {

    private FeaturedAssetFragment fragment;

    RefreshRunnable2(FeaturedAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.showCachedAssets();
    }
}

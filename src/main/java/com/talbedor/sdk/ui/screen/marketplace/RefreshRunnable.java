/*
 * When run, calls FeaturedFragment's static showCachedOrProgress for the fragment it was built
 * with.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class RefreshRunnable implements Runnable {

    private FeaturedFragment fragment;

    RefreshRunnable(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FeaturedFragment.showCachedOrProgress(fragment);
    }
}

package com.talbedor.sdk.ui.screen.marketplace;

/**
 * Wraps MarketplaceListFragment.showLoading(fragment) as a Runnable, so a reload can be passed wherever a Runnable is
 * expected.
 */
final class ReloadRunnable implements Runnable {
    private MarketplaceListFragment fragment;

    ReloadRunnable(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MarketplaceListFragment.showLoading(fragment);
    }
}

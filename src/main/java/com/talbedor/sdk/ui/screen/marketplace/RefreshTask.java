/*
 * Runnable that, when run, makes the owner fragment show its cached content or its loading state
 * through showCachedOrLoading.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class RefreshTask implements Runnable {
    private MarketplaceVerticalFragment owner;

    RefreshTask(MarketplaceVerticalFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MarketplaceVerticalFragment.showCachedOrLoading(owner);
    }
}

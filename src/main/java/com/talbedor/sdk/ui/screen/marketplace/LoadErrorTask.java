/*
 * Runs after a failed load and switches the owner fragment to its placeholder; the exception
 * result is never inspected.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class LoadErrorTask extends ResultRunnable<Exception> {
    private MarketplaceVerticalFragment owner;

    LoadErrorTask(MarketplaceVerticalFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MarketplaceVerticalFragment.showPlaceholder(owner);
    }
}

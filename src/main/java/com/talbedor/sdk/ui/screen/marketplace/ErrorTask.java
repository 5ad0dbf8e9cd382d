package com.talbedor.sdk.ui.screen.marketplace;

/**
 * Result handler that ignores the Exception it carries and switches the fragment to its
 * placeholder view.
 */
final class ErrorTask extends ResultRunnable<Exception> {
    private MarketplaceListFragment fragment;

    ErrorTask(MarketplaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        MarketplaceListFragment.showPlaceholder(fragment);
    }
}

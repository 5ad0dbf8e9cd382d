/*
 * Pre-runnable of the search chain set up in MarketplaceReceiver. When run, it switches the
 * receiver's search fragment to its progress state.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class ShowLoadingRunnable implements Runnable {

    private MarketplaceReceiver receiver;

    ShowLoadingRunnable(MarketplaceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        SearchFragment.showProgress(receiver.screen);
    }
}

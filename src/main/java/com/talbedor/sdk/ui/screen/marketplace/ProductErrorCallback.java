package com.talbedor.sdk.ui.screen.marketplace;

final class ProductErrorCallback extends ResultRunnable<Exception> {

    private MarketplaceReceiver receiver;

    ProductErrorCallback(MarketplaceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // Any fetch failure shows the empty state, the same as zero results.
        SearchFragment.showPlaceholder(receiver.screen);
    }
}

/*
 * Error task for the featured list load. When run, it switches the FeaturedFragment to its
 * placeholder state without reading the exception.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class ProductListFailure extends ResultRunnable<Exception> {

    private FeaturedFragment fragment;

    ProductListFailure(FeaturedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        FeaturedFragment.showPlaceholder(fragment);
    }
}

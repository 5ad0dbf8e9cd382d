/*
 * Error step that ignores the exception it carries and switches the featured fragment to its
 * placeholder view.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class ErrorRunnable extends ResultRunnable<Exception> {
    private com.talbedor.sdk.ui.screen.marketplace.FeaturedAssetFragment fragment;

    ErrorRunnable(FeaturedAssetFragment FeaturedAssetFragment) {
        this.fragment = FeaturedAssetFragment;
    }

    @Override
    public final void run() {
        fragment.showPlaceholder();
    }
}

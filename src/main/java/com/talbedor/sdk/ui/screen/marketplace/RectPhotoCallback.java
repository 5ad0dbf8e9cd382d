/*
 * Load callback for the rounded rectangular photo; it ignores both success and failure, so a
 * failed load leaves the view unchanged.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class RectPhotoCallback implements LoadCallback {
    private MarketplaceItemView owner;

    RectPhotoCallback(MarketplaceItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError() {
    }
}

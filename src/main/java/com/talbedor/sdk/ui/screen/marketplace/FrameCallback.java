/*
 * Image-load callback for a tile's frame image; it ignores both success and failure.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class FrameCallback implements LoadCallback {
    private MarketplaceItemView owner;

    FrameCallback(MarketplaceItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError() {
    }
}

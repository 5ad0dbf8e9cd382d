/*
 * Callback given to ImageLoader when AssetItemView loads its frame image; success and error both
 * leave the view unchanged.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class FrameImageCallback implements LoadCallback {
    private AssetItemView view;

    FrameImageCallback(AssetItemView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}

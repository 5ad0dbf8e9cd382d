/*
 * Callback for the load into the rounded rectangle photo; success and error both leave the view
 * unchanged.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class PhotoImageCallback implements LoadCallback {
    private AssetItemView view;

    PhotoImageCallback(AssetItemView view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
    }
}

/*
 * Receives the outcome of an image load from this package's Glide listeners: onSuccess when the
 * image is ready and onError when loading fails.
 */
package com.talbedor.sdk.ui.screen.marketplace;

public interface LoadCallback {

    void onSuccess();

    void onError();
}

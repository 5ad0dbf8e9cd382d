/*
 * Listener for local file loads started by ImageLoader.loadUri. It forwards failures to onError.
 * On success it first switches the target ImageView to CENTER_CROP scaling and then calls
 * onSuccess.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.net.Uri;
import android.widget.ImageView;

final class UriImageListener
        implements com.bumptech.glide.request.RequestListener<Uri, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    private LoadCallback callback;
    private ImageView imageView;

    UriImageListener(LoadCallback callback, ImageView imageView) {
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public final boolean onException(Exception e, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
        callback.onError();
        return false;
    }

    @Override
    public final boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, Uri model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The scale type changes only after a successful load, so a failed load leaves the view's
        // earlier scaling in place.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        callback.onSuccess();
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}

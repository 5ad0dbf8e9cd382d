/*
 * Adapts Glide's listener for ordinary drawable requests to LoadCallback. ImageLoader attaches it
 * to URLs that do not end with its built suffix. Failure calls onError and a ready drawable calls
 * onSuccess.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class StringImageListener
        implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> {

    private LoadCallback callback;

    StringImageListener(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
        // Forwards failure and success to the callback; both methods return false.
        callback.onError();
        // Returning false lets Glide carry on with its own handling, so a ready drawable still
        // reaches the ImageView and failure handling still runs.
        return false;
    }

    @Override
    public final boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        callback.onSuccess();
        return false;
    }
}

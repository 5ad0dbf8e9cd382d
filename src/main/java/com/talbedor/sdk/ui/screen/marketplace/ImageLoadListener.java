/*
 * Adapts Glide's listener for GIF requests to LoadCallback: a failed load calls onError and a
 * ready resource calls onSuccess. ImageLoader attaches it to URLs that end with the suffix it
 * builds.
 */
package com.talbedor.sdk.ui.screen.marketplace;

public final class ImageLoadListener
        implements com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.gif.GifDrawable> {

    private LoadCallback callback;

    ImageLoadListener(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onException(Exception e, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
        // Forwards failure and success to the callback; both methods return false.
        callback.onError();
        // Returning false leaves Glide to finish the request itself, so a ready GIF is still set
        // on the target and failure handling still runs.
        return false;
    }

    @Override
    public final boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, String model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        callback.onSuccess();
        return false;
    }
}

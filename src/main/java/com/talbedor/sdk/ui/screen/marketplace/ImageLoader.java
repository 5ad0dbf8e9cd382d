/*
 * Static Glide helpers that fill ImageViews. loadImage chooses between a GIF request without disk
 * caching and a plain string request, depending on how the URL ends. loadUri loads a local file
 * and tags the request with cacheKey as its signature. stampCacheKey and clearCacheKey change that
 * shared key, so cached results stored under an earlier key are not matched by later loadUri
 * calls.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;

final class ImageLoader {

    // Passed along with every local image request; stamped with the current time or cleared.
    private static String cacheKey;

    /**
     * Table read by the loop in loadImage to build the suffix that the URL is compared against.
     */
    private static final byte[] keyBytes = new byte[]{(byte) 101, (byte) 36, (byte) 115, (byte) 50, (byte) 30, (byte) -25, (byte) -30};

    public static void loadImage(Context context, String assetImageUrl, ImageView imageView, final LoadCallback listener) {

        // A null URL falls out of the switch, so no request starts and the listener is never
        // called.
        switch (assetImageUrl != null ? 1 : 0) {
            case 1: {
                // Decode the file ending that selects the loading mode.
                byte[] data = keyBytes;
                // Writes four bytes. The first is the starting value, and each later byte is the
                // previous value plus the next table byte, read from index 4 on, plus 27.
                byte[] suffix = new byte[4];
                int value = 46;
                int index = 4;
                int pos = 0;
                while (true) {
                    int next = pos + 1;
                    suffix[pos] = (byte) value;
                    if (next == 4) {
                        // Both branches return, so the loop ends once the fourth byte is written.
                        // Matching URLs load as GIFs with disk caching off and ImageLoadListener
                        // reporting the outcome; all others use a default request with
                        // StringImageListener.
                        if (assetImageUrl.endsWith(new String(suffix, 0).intern())) {
                            ((DrawableTypeRequest<String>) Glide.with(context).fromString().load(assetImageUrl)).asGif()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .listener(new ImageLoadListener(listener)).into(imageView);
                            return;
                        } else {
                            ((DrawableTypeRequest<String>) Glide.with(context).fromString().load(assetImageUrl)).listener(new StringImageListener(listener))
                                    .into(imageView);
                            return;
                        }
                    }
                    value = data[index] + value + 27;
                    index++;
                    pos = next;
                }
            }
        }
    }

    public static void loadUri(Context context, Uri uri, ImageView view, final LoadCallback listener) {
        // A null URI does nothing, and the callback is never called.
        if (uri != null) {
            RequestManager manager = Glide.with(context);
            // Rebuilds a file URI from the path alone, so the scheme and other parts of the given
            // URI are dropped.
            Uri uri1 = Uri.fromFile(new File(uri.getPath()));
            ((DrawableTypeRequest<Uri>) manager.fromUri().load(uri1)).signature(new StringSignature(cacheKey))
                    .listener(new UriImageListener(listener, view)).into(view);
        }
    }

    /**
     * A new time-based signature makes later loadUri calls miss earlier cache entries, so a file
     * changed at the same path is read again.
     */
    public static void stampCacheKey() {
        cacheKey = String.valueOf(System.currentTimeMillis());
    }

    public static void clearCacheKey() {
        cacheKey = null;
    }
}

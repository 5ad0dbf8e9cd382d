package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.talbedor.sdk.ui.screen.marketplace.a.a_2;
import com.talbedor.sdk.ui.screen.marketplace.a.g_2;
import com.talbedor.sdk.ui.screen.marketplace.a.k;

import java.io.File;

/**
 * Static helpers that start image loads and report the outcome through a LoadCallback.
 */
final class ImageLoader {

    // Passed along with every local image request; stamped with the current time or cleared.
    private static String cacheKey;

    private static final byte[] keyBytes = new byte[]{(byte) 101, (byte) 36, (byte) 115, (byte) 50, (byte) 30, (byte) -25, (byte) -30};

    public static void loadImage(Context context, String assetImageUrl, ImageView imageView, final LoadCallback listener) {

        // A null URL starts no load, and the listener is never called.
        switch (assetImageUrl != null ? 1 : 0) {
            case 1: {
                // Decode the file ending that selects the loading mode.
                byte[] data = keyBytes;
                byte[] suffix = new byte[4];
                int value = 46;
                int index = 4;
                int pos = 0;
                while (true) {
                    int next = pos + 1;
                    suffix[pos] = (byte) value;
                    if (next == 4) {
                        // URLs ending in the derived four-byte suffix take this branch with
                        // ImageLoadListener. All other URLs use StringImageListener.
                        if (assetImageUrl.endsWith(new String(suffix, 0).intern())) {
                            ((g_2) a_2.b(context).e().a(assetImageUrl)).d()
                                    .b(com.talbedor.sdk.ui.screen.marketplace.a.d.b.r.b)
                                    .a(new ImageLoadListener(listener)).a(imageView);
                            return;
                        } else {
                            ((g_2) a_2.b(context).e().a(assetImageUrl)).b(new StringImageListener(listener))
                                    .a(imageView);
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
        // A null uri does nothing. Otherwise only the uri's path is kept and reloaded as a file
        // uri.
        if (uri != null) {
            k manager = a_2.b(context);
            Uri uri1 = Uri.fromFile(new File(uri.getPath()));
            ((g_2) manager.f().a(uri1)).a(new com.talbedor.sdk.ui.screen.marketplace.a.h.b_2(cacheKey))
                    .b(new UriImageListener(listener, view)).a(view);
        }
    }

    /**
     * Call before loadUri so that the next requests carry a new key.
     */
    public static void stampCacheKey() {
        cacheKey = String.valueOf(System.currentTimeMillis());
    }

    public static void clearCacheKey() {
        cacheKey = null;
    }
}

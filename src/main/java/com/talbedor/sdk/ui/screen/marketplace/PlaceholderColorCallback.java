/*
 * ImageLoader callback for loading the uri into AssetItemView's square photo. If the load
 * succeeds, nothing happens. If the load fails, a color string is built in place and parsed with
 * Color.parseColor, and the color becomes the photo's background.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.graphics.Color;
import android.widget.ImageView;

final class PlaceholderColorCallback implements LoadCallback {
    private static final byte[] ENCODED = {};
    private AssetItemView view;

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        ImageView target = view.photoSquareView;
        // The length, the first byte and the starting index all come from this one table entry;
        // for example, base 0 gives 7 bytes and base 1 gives 10.
        byte offset = (byte) -ENCODED[5];
        byte base = (byte) (offset + 1);
        int length = base * 3 + 7;
        byte[] table = ENCODED;
        byte[] out = new byte[length];
        int last = length - 1;
        int value = base * 2 + 35;
        int index = offset + 4;
        int pos = 0;
        // Decodes the placeholder color and applies it
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // Color.parseColor throws IllegalArgumentException for a string it does not
                // recognize.
                target.setBackgroundColor(Color.parseColor(new String(out, 0).intern()));
                return;
            }
            // The index advances before each read, so the first table entry used is offset + 5,
            // and each following byte is the previous one plus that entry plus 5.
            index++;
            value = table[index] + value + 5;
            pos++;
        }
    }

    PlaceholderColorCallback(AssetItemView view) {
        this.view = view;
    }
}

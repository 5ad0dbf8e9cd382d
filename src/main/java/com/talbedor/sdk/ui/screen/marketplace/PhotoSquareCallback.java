/*
 * When the square photo fails to load, paints the owner's square photo view a fixed color decoded
 * inline from colorBytes; a successful load does nothing.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.graphics.Color;
import android.widget.ImageView;

final class PhotoSquareCallback implements LoadCallback {
    private MarketplaceItemView owner;
    private static final byte[] colorBytes = {36, 42, 5, -77, -11, -1, 11, -1, 11, -1};

    PhotoSquareCallback(MarketplaceItemView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError() {
        ImageView view = this.owner.squarePhotoView;
        // The length, first code and start index all come from b = colorBytes[5] + 1. The string
        // has 2b+7 characters and starts at code 2b+35, and each later code is the previous one
        // minus the table byte at the running index, plus 5.
        byte b = (byte) (colorBytes[5] + 1);
        byte[] code = colorBytes;
        byte[] s = new byte[b * 2 + 7];
        int last = s.length - 1;
        int num = b * 2 + 35;
        int index = 3 - b * 4;
        int pos = 0;
        while (true) {
            index++;
            s[pos] = (byte) num;
            if (pos == last) {
                break;
            }
            pos++;
            num = num - code[index] + 5;
        }
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
        // color string.
        view.setBackgroundColor(Color.parseColor(new String(s, 0).intern()));
    }

    @Override
    public final void onSuccess() {
    }
}

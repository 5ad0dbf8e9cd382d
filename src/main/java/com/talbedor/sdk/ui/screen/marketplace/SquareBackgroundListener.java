/*
 * Load callback for J8MarketplaceSquareImageView that does nothing on success. On failure it fills
 * the view's primaryImage with a solid background color whose text is built from the secrets
 * table.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.graphics.Color;
import android.widget.ImageView;

final class SquareBackgroundListener implements LoadCallback
{
    private static final byte[] secrets = { 120, -24, 100, 32, 11, 1, -11, 1, -11, 1 };

    private J8MarketplaceSquareImageView view;

    SquareBackgroundListener(J8MarketplaceSquareImageView view)
    {
        this.view = view;
    }

    @Override
    public final void onSuccess()
    {
    }

    @Override
    public final void onError()
    {
        ImageView primaryImage = view.primaryImage;
        // The same byte is passed as all three keys. Color.parseColor throws
        // IllegalArgumentException if the built text is not a recognized color.
        byte b = (byte) (secrets[5] - 1);
        primaryImage.setBackgroundColor(Color.parseColor(getStringFromBytes((byte) b, (byte) b, (byte) b)));
    }

    /**
     * The output length is 7 - lengthKey * 4 and the first char is startKey * 3 + 35. Each next
     * char adds the following table byte plus 5, with reading starting at index 4 - indexKey * 2.
     */
    private static String getStringFromBytes(byte indexKey, byte lengthKey, byte startKey) {
        byte[] data = secrets;
        int len = (7 - (lengthKey * 4));
        byte[] str = new byte[len];
        int dataIndex = 3 - indexKey * 2;
        int sum = startKey * 3 + 35;
        final int strLenMinus1 = str.length - 1;
        for (int index = 0; ; index++) {
            dataIndex++;
            str[index] = (byte) sum;
            if (index == strLenMinus1) {
                return new String(str, 0).intern();
            }
            sum += data[dataIndex] + 5;
        }
    }

}

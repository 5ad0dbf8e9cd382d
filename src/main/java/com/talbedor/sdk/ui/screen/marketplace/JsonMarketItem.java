/*
 * A MarketItem backed by a JSONObject that is parsed from a JSON string. The constructor reads the
 * id and title under built key names, and it also requires two more string keys, so any missing or
 * mistyped key fails construction with JSONException. The subtitle is the title again, and there
 * is no image url.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonMarketItem extends JSONObject implements MarketItem {
    private static final byte[] ENCODED = {};
    /**
     * Masked with constants to give some of the key arguments that the constructor passes to
     * decode.
     */
    private static int keyMask = 155;
    private final int assetId;
    private final String title;

    public JsonMarketItem(String json) throws JSONException {
        super(json);
        assetId = getInt(decode((byte) -ENCODED[10], (byte) ENCODED[17], (byte) -ENCODED[13]).intern());
        title = getString(decode((byte) (keyMask & 0x76), (byte) (keyMask & 5), (byte) -ENCODED[21]).intern());
        // The returned values are discarded; these calls only make construction fail when the keys
        // are absent or are not strings.
        getString(decode((byte) ENCODED[17], (byte) -ENCODED[10], (byte) ENCODED[17]).intern());
        getString(decode((byte) (keyMask & 0x76), (byte) ENCODED[4], (byte) ENCODED[25]).intern());
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(byte base, short length, byte offset) {
        byte[] table = ENCODED;
        // The parameter order is base, length, offset; for example, length 0 gives 2 bytes and
        // length 2 gives 6, the first byte is base + 98, and reading starts at table index 17 -
        // offset.
        int size = length * 2 + 2;
        byte[] out = new byte[size];
        int last = size - 1;
        int value = base + 98;
        int index = 17 - offset;
        int pos = 0;
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // Each following byte is the previous one minus the next table entry minus 1.
                return new String(out, 0);
            }
            pos++;
            value = value - table[index] - 1;
            index++;
        }
    }

    @Override
    public final int getId() {
        return assetId;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getSubtitle() {
        // Returns the title, since no separate subtitle is parsed.
        return title;
    }

    @Override
    public final String getImageUrl() {
        // Always null, so AssetItemView's rounded photo load receives a null url for this type.
        return null;
    }
}

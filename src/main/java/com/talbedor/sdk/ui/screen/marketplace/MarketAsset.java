/*
 * Parses a marketplace asset from JSON into an int id, a title, an int sort order, a boolean, an
 * optional subtitle, an image URL read from a nested object, and a list of JsonMarketItem built
 * from an array. decodeString rebuilds every key from the byte table and the static keyIndex, so
 * these must stay in step with the call arguments. A required key that is missing or mistyped
 * makes the constructor throw JSONException. Only the subtitle key is checked with has first, and
 * it is left null when absent.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarketAsset extends JSONObject implements MarketItem {
    private final int id;
    private final String title;
    private final String displayName;
    private final Integer sortOrder;
    private final boolean enabled;
    private final String subtitle;
    private final String imageUrl;
    /**
     * Filled once in the constructor; getItems returns this same list instance, so callers share
     * it.
     */
    private final ArrayList items = new ArrayList();

    private static final byte[] encodedKeys = {114, 37, 39, 85, 5, 15, -19, 4, -3, 14, -1, -13, 19, -6, -12, 11, -7, -1, -15, 19, -8, -3, -7, -4, 12, -6, 2, -10, 20, -3, -16, 17, -13, 10, -1, 1};
    private static int keyIndex = 17;

    /**
     * Decodes a string from {@link #encodedKeys}.
     *
     * @param i  subtracted from 116 to give the first character
     * @param b2 offset into the key table, minus 4
     * @param b3 length of the result, minus 2
     */
    private static String decodeString(short i, int b2, short b3) {
        byte[] code = encodedKeys;
        // Produces b3+2 characters. The first is 116 - i, and each later one is the previous one
        // minus the table byte at the running index, which starts at b2+4.
        byte[] dst = new byte[b3 + 2];
        int nextKey = 116 - i;
        int last = dst.length - 1;
        int pos = -1;
        int i2 = b2 + 4;
        while (true) {
            pos++;
            dst[pos] = (byte) nextKey;
            if (pos == last) {
                // Each byte becomes one char with a zero high byte, and intern returns the
                // canonical instance.
                return new String(dst, 0).intern();
            }
            nextKey -= code[i2];
            i2++;
        }
    }

    public final String getOptionalSubtitle() {
        return this.subtitle;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    MarketAsset(String json) throws JSONException {
        super(json);
        this.id = this.getInt(decodeString(encodedKeys[15], (byte) (encodedKeys[35] - 1), (byte) (encodedKeys[35] - 1)));
        this.title = this.getString(decodeString((byte) (encodedKeys[35] - 1), (byte) (encodedKeys[35]), (byte) encodedKeys[26]));
        // getSubtitle returns this copy of the title, while the optional subtitle is reached only
        // through getOptionalSubtitle.
        this.displayName = this.title;
        this.sortOrder = this.getInt(decodeString(encodedKeys[4], (byte) encodedKeys[7], (byte) (-encodedKeys[8])));
        this.enabled = this.getBoolean(decodeString(encodedKeys[15], (byte) (keyIndex | 6), (byte) (-encodedKeys[20])));
        // has() guards the optional subtitle, and the same key is decoded a second time for the
        // read.
        if (this.has(decodeString((byte) (encodedKeys[35] - 1), (byte) encodedKeys[15], (byte) encodedKeys[35]))) {
            this.subtitle = this.getString(decodeString((byte) (encodedKeys[35] - 1), (byte) encodedKeys[15], (byte) encodedKeys[35]));
        } else {
            this.subtitle = null;
        }

        // The image URL sits inside a nested object; if the outer key is missing, getJSONObject
        // throws before the inner read runs.
        this.imageUrl = this.getJSONObject(decodeString((byte) (-encodedKeys[30]), (byte) (-encodedKeys[11]), (byte) encodedKeys[4])).getString(decodeString((byte) encodedKeys[15], (byte) encodedKeys[12], (byte) (-encodedKeys[8])));
        JSONArray items = this.getJSONArray(decodeString((byte) (encodedKeys[35] - 1), (byte) (-encodedKeys[20]), (byte) encodedKeys[26]));

        // getString turns each array element into its string form, object or not, and passes it to
        // JsonMarketItem; an empty array leaves items empty, and one failing element aborts the
        // whole constructor.
        for (int i = 0; i < items.length(); ++i) {
            this.items.add(new JsonMarketItem(items.getString(i)));
        }
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getSubtitle() {
        return displayName;
    }

    @Override
    public final String getImageUrl() {
        return imageUrl;
    }
}

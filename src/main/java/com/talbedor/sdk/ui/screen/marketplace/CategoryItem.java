/*
 * Parses a category from JSON into five fields, all read eagerly in the constructor: an int id and
 * four strings. The keys are not literals. decodeString rebuilds each one from the shared byte
 * table, so the table, the mutable static mask and the argument expressions must stay in step. A
 * missing or mistyped key makes the constructor throw JSONException.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryItem extends JSONObject implements MarketItem {
    private final int id;
    private final String title;
    private final String description;
    private final String category;
    private final String imageUrl;

    private static final byte[] encodedKeys = {20, -127, -19, 50, -1, -7, 9, 10, -17, 8, 16, 1, 7, 7, -2, 16, 3, 3, 6, 12, (byte) 0, 15, 1, 10, -3, -6, -1, 8, 16, 1, 7, 7, -9, 16, -4};
    /**
     * Non-final static used in the description key arguments; changing it changes which key is
     * read.
     */
    private static int mask = 77;

    /**
     * Decodes a string from {@link #encodedKeys}.
     *
     * @param b1 offset into the key table, minus 4
     * @param i  subtracted from 116 to give the first character
     * @param b3 half the length of the result, minus 1
     */
    private static String decodeString(byte b1, short i, byte b3) {
        byte[] code = encodedKeys;
        byte[] dst1 = new byte[b3 * 2 + 2];
        int last = dst1.length - 1;
        int pos = 0;
        int i2 = b1 + 4;
        int decryptCh = 116 - i;
        // Produces b3*2+2 characters. Each character after the first is the previous one plus the
        // table byte at the running index minus 4, and the index starts at b1+4. For example, b3 =
        // 0 yields two characters.
        while (true) {
            dst1[pos] = (byte) decryptCh;
            if (pos == last) {
                // The String(byte[], int hibyte) constructor turns each byte into one char with a
                // zero high byte, and intern returns the shared canonical instance.
                return new String(dst1, 0).intern();
            }
            pos = pos + 1;
            decryptCh += code[i2] - 4;
            ++i2;
        }
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getDescription() {
        return this.description;
    }

    public CategoryItem(String json) throws JSONException {
        super(json);
        // Each getInt or getString throws JSONException if its decoded key is absent or cannot be
        // coerced, which aborts construction.
        this.id = this.getInt(decodeString(encodedKeys[20], (byte) (encodedKeys[20] | 0xb), encodedKeys[20]));
        this.title = this.getString(decodeString((byte) 28, encodedKeys[18], encodedKeys[11]));
        this.description = this.getString(decodeString((byte) (mask & 63), (byte) ((byte) ((mask & 63) + 5)), encodedKeys[12]));
        this.category = this.getString(decodeString((byte) encodedKeys[11], encodedKeys[20], (byte) (-encodedKeys[34])));
        this.imageUrl = this.getString(decodeString((byte) encodedKeys[7], (byte) ((byte) (encodedKeys[7] + 1)), encodedKeys[11]));
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns the title, the same value as getTitle; the description is reachable only through
     * getDescription.
     */
    @Override
    public final String getSubtitle() {
        return this.title;
    }

    @Override
    public final String getImageUrl() {
        return this.imageUrl;
    }
}

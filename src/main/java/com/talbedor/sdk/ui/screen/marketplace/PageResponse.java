/*
 * Base for paged JSON responses. The constructor parses the whole JSON object, reads five integer
 * fields and two link strings, and turns each element of an items array into a T through the
 * subclass's parseItem. Every field name is produced by buildKey from keyBytes. A missing key
 * makes the getter throw JSONException, so construction fails instead of producing a partial page.
 * parseItem runs inside this constructor, before any subclass fields are set, so an override must
 * not depend on its own instance state.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class PageResponse<T> extends JSONObject {

    private static final byte[] keyBytes = new byte[]{(byte) 61, (byte) -80, (byte) -54, (byte) 124, (byte) -9, (byte) 19,
            (byte) -4, (byte) -21, (byte) 17, (byte) -15, (byte) 6, (byte) -2, (byte) -6,
            (byte) 22, (byte) -3, (byte) -6, (byte) 18, (byte) -3, (byte) 0, (byte) -13,
            (byte) 9, (byte) 6, (byte) -21, (byte) 17, (byte) -15, (byte) 6, (byte) -2,
            (byte) -11, (byte) 18, (byte) 1, (byte) -21, (byte) 17, (byte) -15, (byte) 6,
            (byte) -2, (byte) 2, (byte) -13, (byte) 17, (byte) -23, (byte) 17, (byte) -15,
            (byte) 6, (byte) -2, (byte) -6, (byte) 22, (byte) -3, (byte) -6, (byte) -5,
            (byte) -3, (byte) 19, (byte) -19, (byte) 12, (byte) -3, (byte) -2, (byte) 7,
            (byte) -9, (byte) 0, (byte) -5, (byte) 5, (byte) -19, (byte) 11};

    /**
     * Builds a string of 13 - shift bytes and interns it. The first byte is seed + 99, and each
     * next byte adds a table byte. Because index is incremented before the first add, the first
     * byte read is keyBytes[57 - start].
     */
    private static String buildKey(byte shift, short start, short seed) {
        int length = 13 - shift;
        byte[] data = keyBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        int index = 56 - start;
        int value = seed + 99;
        int pos = 0;
        while (true) {
            index++;
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0).intern();
            }
            pos++;
            value += data[index];
        }
    }

    private final int pageIndex;
    private final int pageSize;
    private final int totalPages;
    private final int totalCount;
    private final int pageOffset;
    private final String nextUrl;
    private final String previousUrl;
    private final ArrayList<T> items;

    public PageResponse(String json) throws JSONException {
        super(json);
        // Every key is chosen by arguments taken from keyBytes itself, so changing one table byte
        // can alter several field names at once.
        pageIndex = getInt(buildKey((byte) keyBytes[29], (short) (keyBytes[29] | 40), keyBytes[18]));
        pageSize = getInt(buildKey((byte) -keyBytes[6], (short) ((byte) -keyBytes[6] | 26), keyBytes[20]));
        totalPages = getInt(buildKey((byte) (keyBytes[20] - 1), keyBytes[18], keyBytes[8]));
        totalCount = getInt(buildKey(keyBytes[20], keyBytes[10], (byte) -keyBytes[14]));
        pageOffset = getInt(buildKey((byte) keyBytes[60], (short) (keyBytes[60] - 1), keyBytes[8]));

        String urlString = getString(buildKey((byte) keyBytes[18], (short) (53 | keyBytes[18]), keyBytes[60]));
        // A link that equals the string built here (compared ignoring case), or is empty, becomes
        // null, so callers only need a null check.
        nextUrl = (buildKey(keyBytes[20], (byte) -keyBytes[14], keyBytes[60]).equalsIgnoreCase(urlString)
                || "".equalsIgnoreCase(urlString))
                ? null
                : urlString;

        String prev = getString(buildKey(keyBytes[18], keyBytes[13], (byte) -keyBytes[19]));
        // The previous link follows the same rule, comparing against the same built string.
        previousUrl = buildKey(keyBytes[20], (byte) -keyBytes[14], keyBytes[60]).equalsIgnoreCase(prev) || "".equalsIgnoreCase(prev) ? null : prev;

        items = new ArrayList<>();
        JSONArray itemsArray = getJSONArray(buildKey(keyBytes[20], keyBytes[20], keyBytes[29]));

        // Each element is passed to parseItem as text; an element that cannot be read as a string
        // or parsed stops the constructor with JSONException.
        for (int i = 0; i < itemsArray.length(); i++) {
            items.add(parseItem(itemsArray.getString(i)));
        }
    }

    protected abstract T parseItem(String j) throws JSONException;

    public final int getPageIndex() {
        return pageIndex;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public final int getTotalPages() {
        return totalPages;
    }

    /**
     * Returns the internal list itself, so changes made by callers show in this response.
     */
    public final ArrayList<T> getItems() {
        return items;
    }
}

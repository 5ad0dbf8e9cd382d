/*
 * Keeps marketplace JSON responses in a private SharedPreferences file, with one string and one
 * timestamp for each response type 111 to 114. The constructor compares the stored start id and
 * the joined category ids with the current ones, and clears the whole file when either differs, so
 * data saved under an old configuration is dropped. save writes a response with the current time.
 * isFresh accepts entries under five minutes old, and load parses a fresh entry into the page or
 * list class for its type.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseCache {

    private static int opIndex = 1;
    private static int opSeed = 0;

    private static final byte[] encoded = new byte[]{60, 90, 89, -99, 3, 3, 8, -15, 13, 1, -1, -4, 19, 1, -3, -13, -1, 27, -10, -5, -12, -3, 19, -15, 26, -11, -11, 4, -8, 14, 1, -19, 12, 3, 15, -18, -4, 3, 0, -3, 10, -21, -18, 21, 20, 17, -7, -6, 15, -4, -4, -11, 2, 2, -34, 30, 2, 5, -3, -18, 33, -5, 3, -13, -1, -4, 19, 1, -3, -13, -1, 27, -12, -14, -2, 17, -11, 6, -1, 5, 5, 10, -16, 12, 7, -17, 13, 13, -10, -5, -12, -3, 19, -15, 26, -11, -11, 4, -8, 14, 1, -19, 12, 3, 15, -18, -4, 3, 0, -3, 10, 5, 10, -16, 12, 7, -17, 13, 13, -12, -14, -2, 17, -11, 6, -1, 5, 11, 0, 19, -30, 18, 0, -14, 15, -1, 12, -10, -5, -12, -3, 19, -15, 26, -11, -11, 4, -8, 14, 1, -19, 12, 3, 15, -18, -4, 3, 0, -3, 10, 11, 0, 19, -29, 16, -17, 13, -10, 15, 18, 0, -14, 15, 11, -11, 5, -9, -11, 11, 0, 19, -30, 18, 0, -14, 15, -1, 11, 0, 19, -29, 16, -17, 13, -10, 15, 12, -10, -5, -12, -3, 19, -15, 26, -11, -11, 4, -8, 14, 1, -19, 12, 3, 15, -18, -4, 3, 0, -3, 10};
    private static int baseKey = 60;
    private final SharedPreferences preferences;

    ResponseCache(Context context, int startId, int[] categoryIds) {
        boolean isNewType = false;
        boolean idChanged = false;
        // Every preference file and key name is rebuilt by decode, so each read and write of the
        // same entry must pass identical arguments.
        this.preferences = context.getSharedPreferences(decode((short) (baseKey & 231), encoded[45], encoded[55]), Context.MODE_PRIVATE);
        // Drop all cached responses when the stored id no longer matches.
        int savedStartId = preferences.getInt(decode((short) 164, encoded[4], encoded[38]), -1);
        // A missing key or a stored -1 does not count as a change; in that case the else branch
        // only records startId and clears nothing.
        isNewType = preferences.contains(decode((short) 164, encoded[4], encoded[38])) && (savedStartId != -1) && (savedStartId != startId);
        if (isNewType) {
            SharedPreferences.Editor editor = preferences.edit();
            // This wipes every cached response and timestamp, including the saved category string.
            // The check below then finds no string and stores the current one.
            editor.clear();
            // clear also removes the id, so it is written again in the same edit;
            // SharedPreferences applies clear before the puts of that edit.
            editor.putInt(decode((short) 164, encoded[4], encoded[38]), startId);
            editor.apply();
        } else if (savedStartId != startId) {
            preferences.edit().putInt(decode((short) 164, encoded[4], encoded[38]), startId).apply();
        }
        // Same for a changed list of category ids.
        String savedCategoryIds = preferences.getString(decode((short) encoded[10], encoded[38], encoded[57]), null);
        idChanged = preferences.contains(decode((short) encoded[10], encoded[38], encoded[57])) && savedCategoryIds != null;
        if (idChanged) {
            // join({3, 7}) gives "3|7|" with a trailing separator, and an empty array gives "".
            // The comparison is by exact string, so {7, 3} counts as a change.
            String newCategoryString = join(categoryIds);
            if (!savedCategoryIds.equals(newCategoryString)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.putString(decode((short) encoded[10], encoded[38], encoded[57]), newCategoryString);
                editor.apply();
            }
        } else {
            preferences.edit().putString(decode((short) encoded[10], encoded[38], encoded[57]), join(categoryIds)).apply();
        }
    }

    // Rebuilds a string from the encoded byte table by summing successive deltas.
    private static String decode(short key, byte sizeKey, int seed) {
        // Length is sizeKey plus 7 and the first byte is seed plus 65. Each next byte adds
        // encoded[key + 5 + k] to the previous one; for example, key 164 starts reading at index
        // 169.
        int length = sizeKey + 7;
        byte[] result = new byte[length];
        int last = length - 1;
        int index = key + 4;
        int value = seed + 65;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            index++;
            if (position == last) {
                // The hibyte constructor with 0 turns each byte into a char from 0 to 255, and
                // intern shares repeated key strings.
                return new String(result, 0).intern();
            }
            position++;
            value += encoded[index];
            opSeed = (opIndex + 67) % 128;
        }
    }

    private static String join(int[] ids) {
        StringBuilder stringBuilder = new StringBuilder();
        opSeed = (opIndex + 119) % 128;

        for (int id : ids) {
            // Each id is followed by '|', so distinct lists such as {1, 23} and {12, 3} join to
            // different strings.
            stringBuilder.append(id).append('|');
        }

        return stringBuilder.toString();
    }

    /**
     * The response text and the current time go into one editor and are applied together, so a
     * fresh timestamp always comes with its string. An unknown key only applies an empty edit.
     */
    final void save(int key, JSONObject value) {
        SharedPreferences.Editor editor = preferences.edit();

        switch (key) {
            case 111:
                editor.putString(decode((short) 173, encoded[4], encoded[38]), value.toString());
                // This timestamp name is the one isFresh(111) reads, so the arguments of the two
                // calls must stay in step.
                editor.putLong(decode((short) 122, encoded[17], encoded[38]), System.currentTimeMillis());
                break;
            case 112:
                editor.putString(decode((short) 155, encoded[4], encoded[38]), value.toString());
                editor.putLong(decode((short) 182, encoded[17], encoded[38]), System.currentTimeMillis());
                opIndex = (opSeed + 111) % 128;
                if ((opIndex + 111) % 128 % 2 == 0) {
                    editor.apply();
                    return;
                }
                editor.apply();
                return;
            case 113:
                editor.putString(decode((short) (baseKey - 1), encoded[40], encoded[57]), value.toString());
                editor.putLong(decode(encoded[57], (byte) (encoded[24] - 1), encoded[57]), System.currentTimeMillis());
                break;
            case 114:
                editor.putString(decode((short) 106, encoded[40], encoded[4]), value.toString());
                editor.putLong(decode((short) 75, (byte) (encoded[24] - 1), encoded[4]), System.currentTimeMillis());
                opSeed = (opIndex + 25) % 128;
                if ((opSeed + 25) % 128 % 2 == 0) {
                    editor.apply();
                    return;
                }
                editor.apply();
                return;
        }
        editor.apply();
    }

    /**
     * An entry is fresh only when a timestamp exists and fewer than 300000 ms have passed: saved
     * at t, it is fresh at t + 299999 and stale at t + 300000. An unknown type returns false, and
     * a clock moved backwards gives a negative difference, which counts as fresh.
     */
    final boolean isFresh(int type) {
        long pivot = -1L;
        boolean result = false;
        switch (type) {
            case 111:
                pivot = preferences.getLong(decode((short) 122, encoded[17], encoded[38]), -1L);
                result = (pivot != -1l) && ((System.currentTimeMillis() - pivot) < 300000l);
                break;
            case 112:
                pivot = preferences.getLong(decode((short) 182, encoded[17], encoded[38]), -1l);
                if (pivot != -1l) {
                    opIndex = (opSeed + 35) % 128;
                }
                result = (pivot != -1l) && ((System.currentTimeMillis() - pivot) < 300000l);
                break;
            case 113:
                pivot = preferences.getLong(decode((short) encoded[57], (byte) (encoded[24] - 1), encoded[57]), -1l);
                result = (pivot != -1L) && ((System.currentTimeMillis() - pivot) < 300000l);
                break;
            case 114:
                pivot = preferences.getLong(decode((short) 75, (byte) (encoded[24] - 1), encoded[4]), -1l);
                if (pivot != -1l) {
                    opSeed = (opIndex + 41) % 128;
                }
                result = (pivot != -1) && ((System.currentTimeMillis() - pivot) < 300000l);
                break;
        }

        return result;

    }

    /**
     * Returns null for an unknown key, a stale entry, or a string whose parse throws
     * JSONException. Keys 113 and 114 both yield a ProductList, but from separate stored entries.
     */
    final JSONObject load(int key) {
        try {
            switch (key) {
                case 111:
                    return isFresh(key) ?
                            new ProductPage(preferences.getString(decode((short) 173, encoded[4], encoded[38]), "")) : null;
                case 112:
                    return isFresh(key) ?
                            new CategoryPage(preferences.getString(decode((short) 155, encoded[4], encoded[38]), "")) : null;
                case 113:
                    return isFresh(key) ?
                            new ProductList(preferences.getString(decode((short) (baseKey - 1), encoded[40], encoded[57]), "")) : null;
                case 114:
                    return isFresh(key) ?
                            new ProductList(preferences.getString(decode((short) 106, encoded[40], encoded[4]), "")) : null;
            }

        } catch (JSONException ignored) {
            // A malformed cache entry is treated as missing.
        }

        return null;
    }
}

/*
 * Maps a numeric asset type, accepted only from 0x65 to 0x6d (101 to 109), to three strings: a key
 * and a hint built at runtime from the shared byte table, and a localized label read from the
 * activity's string resources. getAssetKey and getAssetHint each pass a start value, a length and
 * a table offset to decodeString, while getAssetLabel reads resources directly. Every lookup
 * returns an empty string for a type outside that range. The byte table is the only shared state,
 * and the code here only reads it.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.support.v4.app.FragmentActivity;

import com.talbedor.sdk.R;

public final class AssetStrings {
    /**
     * Read-only table used in two ways: switch cases pick single entries by index as decodeString
     * arguments, and decodeString then walks a run of entries as deltas between successive output
     * bytes.
     */
    private static final byte[] encodedData = new byte[]{
            47,
            9,
            12,
            -109,
            11,
            -7,
            10,
            -4,
            -11,
            1,
            -12,
            -3,
            8,
            -8,
            14,
            12,
            -3,
            0,
            -7,
            -2,
            17,
            -11,
            6,
            -1,
            5,
            12,
            -17,
            12,
            -8,
            14,
            12,
            -2,
            -4,
            -6,
            16,
            -12,
            -3,
            8,
            -8,
            -1,
            5,
            -7,
            5,
            -7,
            14,
            4,
            -16,
            14,
            1,
            -11,
            6,
            -1,
            1,
            -11,
            -6,
            8,
            -6,
            13,
            -1,
            5,
            -7,
            5,
            -7,
            4,
            -16,
            14,
            1,
            -11,
            6,
            -1,
            5,
            1,
            -11,
            -6,
            8,
            -6,
            13,
            1,
            11,
            -7,
            10,
            -4,
            -11,
            1,
            -6,
            10,
            4,
            -12,
            6,
            -2,
            14,
            11,
            -7,
            10,
            -4,
            -11,
            1,
            14,
            12,
            -3,
            0,
            -7,
            -2,
            17,
            -11,
            6,
            -1,
            12,
            -17,
            12,
            -8,
            11,
            -7,
            10,
            -4,
            -11,
            1,
            -6,
            10,
            4,
            -12,
            6,
            -2,
            12,
            -2,
            -4,
            -6,
    };

    /**
     * Each of the nine cases hands decodeString a different set of table-derived arguments, and
     * each argument is cast to byte, so only its low eight bits reach decodeString.
     */
    static String getAssetKey(int type_of_asset_) {
        switch (type_of_asset_) {
            // OR with 0 leaves the constant unchanged, so this label matches exactly 101; the
            // cases below match 102 to 109 in the same way.
            case 0 | 0x65 : {
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[11], (byte) AssetStrings.encodedData[17], (byte)((byte) AssetStrings.encodedData[17] | 0x66));
            }
            case 0 | 0x66: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[34], (byte)-AssetStrings.encodedData[19], (byte) AssetStrings.encodedData[0]);
            }
            case 0 | 0x67: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[17], (byte) AssetStrings.encodedData[24], (byte)((byte) AssetStrings.encodedData[24] | 0x58));
            }
            case 0 | 0x68: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[20], (byte) AssetStrings.encodedData[17], (byte)((byte) AssetStrings.encodedData[17] | 0x1e));
            }
            case 0 | 0x69: {
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[5], (byte) AssetStrings.encodedData[9], (byte)((byte) AssetStrings.encodedData[9] | 0x34));
            }
            case 0 | 0x6a: {
                // Here the offset is a literal instead of a table entry, which is why the length
                // and offset arguments come from different sources.
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[14], (byte)-AssetStrings.encodedData[11], (byte) 40);
            }
            case 0 | 0x6b: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[17], (byte) AssetStrings.encodedData[17], (byte)((byte) AssetStrings.encodedData[17] | 0x76));
            }
            case 0 | 0x6c: {
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[19], (byte)-AssetStrings.encodedData[19], (byte) AssetStrings.encodedData[23]);
            }
            case 0 | 0x6d: {
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[19], (byte) AssetStrings.encodedData[12], (byte)((byte) AssetStrings.encodedData[12] | 0x62));
            }
        }
        // A type outside 101 to 109 yields an empty string, never null, so callers can use the
        // result without a null check.
        return "";
    }

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int start, byte length, byte offset) {
        // The first output byte is start plus 99, and each later byte is the previous one plus the
        // next table entry, so only the first byte depends on start.
        int value = start + 99;
        // The output is always five bytes longer than the length argument, so a length of -5 or
        // less leaves no room for the first write and the call fails.
        int size = length + 5;
        // Reading begins one past this index, because index is incremented before its entry is
        // used; for example, offset 0 and length 0 give five bytes and read the deltas at data[5]
        // to data[8].
        int index = offset + 4;
        int pos = -1;
        byte[] data = encodedData;
        byte[] out = new byte[size];
        // The call needs size minus one deltas starting at data[offset + 5], and they must all lie
        // inside the table.
        int last = size - 1;
        while (true) {
            pos++;
            // Value is an int, so the byte cast wraps any sum past 127 or below -128 into the
            // signed byte range.
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The hibyte constructor with 0 maps each byte to one char from 0 to 255, and
                // intern() makes repeated calls for the same type return one shared String
                // instance.
                return new String(out, 0).intern();
            }
            // This delta is added only after the return check, so the last written byte never
            // reads beyond the run it needs.
            value += data[index];
        }
    }

    /**
     * Unlike the other two lookups, this one needs a live activity, since it reads localized text
     * through getString. It uses the same 101 to 109 range and the same empty-string fallback.
     */
    static String getAssetLabel(FragmentActivity activity, int type_of_asset_) {
        switch (type_of_asset_) {
            case 0 | 0x65: {
                return activity.getString(R.string.jet_8_asset_type_frames);
            }
            case 0 | 0x66: {
                return activity.getString(R.string.jet_8_asset_type_stickers);
            }
            case 0 | 0x67: {
                return activity.getString(R.string.jet_8_asset_type_collections);
            }
            case 0 | 0x68: {
                return activity.getString(R.string.jet_8_asset_type_themes);
            }
            case 0 | 0x69: {
                return activity.getString(R.string.jet_8_asset_type_jingles);
            }
            case 0 | 0x6a: {
                return activity.getString(R.string.jet_8_asset_type_questions);
            }
            case 0 | 0x6b: {
                return activity.getString(R.string.jet_8_asset_type_comics);
            }
            case 0 | 0x6c: {
                return activity.getString(R.string.jet_8_asset_type_episodes);
            }
            case 0 | 0x6d: {
                return activity.getString(R.string.jet_8_asset_type_episodeimages);
            }
        }
        return "";
    }

    /**
     * Uses the same type range as getAssetKey but passes different arguments in each case, so a
     * type's key and hint come from different table runs.
     */
    static String getAssetHint(int type_of_asset_) {
        switch (type_of_asset_) {
            case 0 | 0x65: {
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[11], (byte) AssetStrings.encodedData[9], (byte) 20);
            }
            case 0 | 0x66: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[34], (byte)-AssetStrings.encodedData[11], (byte) 66);
            }
            case 0 | 0x67: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[17], (byte) AssetStrings.encodedData[22], (byte) AssetStrings.encodedData[6]);
            }
            case 0 | 0x68: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[20], (byte) AssetStrings.encodedData[9], (byte) AssetStrings.encodedData[24]);
            }
            case 0 | 0x69: {
                // The offset here is the negated table entry ORed with 0x20, then truncated by the
                // byte cast.
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[5], (byte)-AssetStrings.encodedData[19], (byte)((byte)-AssetStrings.encodedData[19] | 0x20));
            }
            case 0 | 0x6a: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[14], (byte) AssetStrings.encodedData[45], (byte) 58);
            }
            case 0 | 0x6b: {
                return AssetStrings.decodeString((byte) AssetStrings.encodedData[17], (byte) AssetStrings.encodedData[9], (byte)((byte) AssetStrings.encodedData[9] | 0x18));
            }
            case 0 | 0x6c: {
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[19], (byte)-AssetStrings.encodedData[11], (byte) 86);
            }
            case 0 | 0x6d: {
                return AssetStrings.decodeString((byte)-AssetStrings.encodedData[19], (byte) AssetStrings.encodedData[1], (byte)((byte) AssetStrings.encodedData[1] | 0x40));
            }
        }
        // An unknown type returns an empty string here as well, matching the other two lookups.
        return "";
    }
}

/*
 * Maps codes 301 and 302 to label strings rebuilt from a byte table, and returns an empty string
 * for any other code.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class StringTable {

    private static final byte[] encoded = new byte[]{18, -117, 33, -57, 16, 6, -15, 17, -3, 3, 6, -17, 1, 5, 15, 3};

    static String lookupLabel(int type) {
        String result = "";

        switch (type) {
            case 301:
                // lookupLabel interns the result because this decode, unlike the others, returns a
                // fresh string.
                result = decode((byte) (encoded[12] - 1), (byte) (encoded[12] - 1), encoded[12]).intern();
                break;
            case 302:
                result = decode(encoded[12], encoded[12], (byte) (encoded[12] - 1)).intern();
                break;
        }

        return result;
    }

    // Rebuilds a string from the encoded byte table: each character is derived from the previous one.
    private static String decode(short offset, int seed, short sizeKey) {
        // Length is sizeKey * 2 + 6 and the first byte is seed * 13 + 102. Each next byte is the
        // previous one minus encoded[9 - offset * 5 + k] plus 2; for example, offset 0 starts
        // reading at index 9.
        int length = sizeKey * 2 + 6;
        byte[] result = new byte[length];
        int last = length - 1;
        int index = 8 - offset * 5;
        int value = seed * 13 + 102;
        int position = 0;
        while (true) {
            result[position] = (byte) value;
            index++;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value = value - encoded[index] + 2;
        }
    }
}

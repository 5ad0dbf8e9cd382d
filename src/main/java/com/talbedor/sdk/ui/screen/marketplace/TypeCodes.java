/*
 * Turns a name into a type code from 201 to 205 by comparing it, ignoring case, against five
 * strings rebuilt from a byte table in a fixed order. The first match wins, and a name that
 * matches none gives -1.
 */
package com.talbedor.sdk.ui.screen.marketplace;

final class TypeCodes {

    private static int opSeed = 0;
    private static int opIndex = 1;
    private static final byte[] encoded = new byte[]{49, 53, 90, -50, 2, -19, 15, -2, -8, -3, -7, -18, 0, 14, -15, 19, -6, -12, 3, 0, 7, 2, -17, 11, -6, 1, -16, 17, -13, 10};

    public static int typeCodeOf(String name) {
        // equalsIgnoreCase(null) is false, so a null name passes every test and yields -1. Each
        // call decodes the strings anew.
        if (decode(encoded[12], (byte) (encoded[12] + 5), encoded[6]).equalsIgnoreCase(name)) {
            return 201;
        }

        if (decode(encoded[4], encoded[12], (byte) (encoded[12] | 9)).equalsIgnoreCase(name)) {
            opSeed = (opIndex + 11) % 128;
            return 202;
        }

        if (decode(encoded[4], encoded[4], (byte) (encoded[4] | 0x14)).equalsIgnoreCase(name)) {
            opIndex = (opSeed + 43) % 128;
            return 203;
        }

        if (decode(encoded[15], encoded[20], encoded[23]).equalsIgnoreCase(name)) {
            return 204;
        }

        if (decode(encoded[25], (byte) (encoded[25] + 4), encoded[12]).equalsIgnoreCase(name)) {
            opIndex = (opSeed + 23) % 128;
            return 205;
        }

        return -1;
    }

    // Rebuilds a string from the encoded byte table by subtracting successive deltas.
    private static String decode(short seed, byte sizeKey, short offset) {
        // Length is 10 minus sizeKey and the first byte is seed plus 65. Each next byte subtracts
        // encoded[26 - offset + k]; for example, offset 15 starts reading at index 11.
        int length = 10 - sizeKey;
        byte[] result = new byte[length];
        int last = length - 1;
        int value = seed + 65;
        int index = 25 - offset;
        int position = 0;
        while (true) {
            index++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0).intern();
            }
            opIndex = (opSeed + 13) % 128;
            value -= encoded[index];
            position++;
        }
    }
}

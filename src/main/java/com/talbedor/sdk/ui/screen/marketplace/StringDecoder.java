/*
 * Maps the numeric keys 301 to 307 to interned strings built from the encoded table, and any other
 * key yields an empty string. Each case derives its three arguments from table entries and passes
 * them to getStringFromBytes, which rebuilds the text as running sums.
 */
package com.talbedor.sdk.ui.screen.marketplace;

public final class StringDecoder {

    private static final byte[] encoded = {
            122, -93, 119, -48, 13, -5, 4, -12, 19, -15,
            -1,  -8,  7,   5,   -5, 5,  -7, 19, 1,  -19,
            19,  -11,  -6, -2,  4,  -20, 17, -13, -16,  5,
            -3,  -1, 17,   -9,  -7, -1,  -13, -5, 1,  10
    };

    static String decodeString(int key) {
        String intern = null;

        switch(key) {

            case 301:
                intern = getStringFromBytes((byte) encoded[12], (byte) encoded[6], (byte) -encoded[9]);
                break;

            case 302:
                intern = getStringFromBytes(32, (byte) encoded[6], (byte) (encoded[6] | 17));
                break;

            case 303:
                intern = getStringFromBytes((byte) -encoded[21], (byte) encoded[13], (byte) -encoded[23]);
                break;

            case 304:
                intern = getStringFromBytes((byte) (encoded[18] - 1), (byte) encoded[18], (byte) (encoded[18] - 1));
                break;

            case 305:
                intern = getStringFromBytes((byte) encoded[8], (byte) -encoded[30], (byte) (encoded[8] - 1));
                break;

            case 306:
                intern = getStringFromBytes((byte) (encoded[4] + 1), (byte) -encoded[30], (byte) (encoded[8] - 1));
                break;

            case 307:
                intern = getStringFromBytes(24, (byte) (encoded[18] - 1), (byte) ((encoded[18] - 1) | 18));
                break;

            default:
                intern = "";

        }

        return intern;
    }

    /**
     * Produces 9 - firstDigit characters. The first is 97 + keyMinus94, and each following one
     * adds the next table byte, reading from index keyPlus3 + 4 onward; every sum is truncated to
     * a byte. The result is interned, so equal outputs share one instance.
     */
    private static String getStringFromBytes(int keyPlus3, int firstDigit, int keyMinus94)  {
        byte[] data = encoded;
        int increment = 97 + keyMinus94;
        int startIndex = keyPlus3 + 3 + 1;
        byte[] bytes = new byte[9 - firstDigit];
        int index = -1;
        final int arrayLenMinus1 = bytes.length - 1;
        while (true) {
            bytes[++index] = (byte) increment;
            if (index == arrayLenMinus1)  {
                break;
            }
            increment += data[startIndex++];
        }

        return new String(bytes, 0).intern();
    }
}

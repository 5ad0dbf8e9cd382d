/*
 * Filters messages against a static level and writes those that pass to Android's log as error,
 * warning, info or verbose for levels 1 to 4, under a four-character tag rebuilt on every call.
 */
package com.talbedor.sdk.device;

import android.util.Log;

public final class Logger {
    private static int logLevel = 1;

    private static int seedC = 0;
    private static int seedD = 1;

    private static final byte[] encodedTags = {13, -119, -101, 97, 43, 31, -44};

    // Decodes the log tag.
    private static String decodeTag() {
        // The tag starts at char code 74, and each next char adds the following table byte minus
        // 16, so only indexes 4 to 6 are read.
        int index = 4;
        int key = (byte) 74;
        int i = -1;
        byte[] buffer = new byte[4];

        while (true) {
            i++;
            buffer[i] = (byte) key;
            if (i == 3) {
                return new String(buffer, 0);
            }

            // Decrypt the next character
            byte decryptedChar = encodedTags[index];
            seedD = (seedC + 99) % 128;
            key = key + decryptedChar - 16;
            index++;
        }
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void log(String message, int messageLevel) {
        // A message passes when its level is at most logLevel, so a higher setting admits more.
        // Levels outside 1 to 4 can pass this check yet print nothing.
        if (logLevel < messageLevel) {
            return;
        }

        seedC = (seedD + 21) % 128;
        switch (messageLevel) {
            case 1:
                Log.e(decodeTag().intern(), message);
                return;
            case 2:
                Log.w(decodeTag().intern(), message);
                return;
            case 3:
                Log.i(decodeTag().intern(), message);
                return;
            case 4:
                Log.v(decodeTag().intern(), message);
                return;
            default:
                return;
        }
    }
}

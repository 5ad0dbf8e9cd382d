/*
 * Holds a client's endpoint settings (an enabled flag, a request timeout and a server URL), with
 * defaults set in the constructor. selectEndpoint accepts three endpoint names and maps each to
 * one of three URL strings, all built by the private decode routine from the shared static byte
 * table. Any other name leaves the URL unchanged and sends a level-2 message to Logger.
 */
package com.talbedor.sdk.device;

public final class ConfigManager {
    private String serverUrl;
    private boolean enabled;
    private long timeoutMillis;
    private String currentValue;
    /**
     * Static fields, including the byte table, are set up when the class loads, so these instance
     * initializers can read it. Since decode interns its result, this field and the matching URL
     * string are one instance.
     */
    private final String primaryKey = decode((byte) encodedData[90], 100, (byte) encodedData[30]);
    private final String secondaryKey = decode((byte) encodedData[90], (byte) encodedData[27], (byte) encodedData[92]);
    private final String tokenKey = decode((byte) encodedData[90], (byte) ((byte) encodedData[90] + 3), (byte) encodedData[36]);

    private static int seedA = 0;
    private static int seedB = 1;

    // Base obfuscated data
    private static final byte[] encodedData = new byte[]{75, 111, 93, 88, -2, 3, 11, -1, -17, -12, 0, 4, 54, 11, 0, -55, -6, -13, 20, -13, 68, -52, -3, -15, 19, 51, -60, 5, -15, 60, 10, -59, -6, 64, -50, -15, 7, 58, -12, 0, 4, 54, 11, 0, -55, -6, -13, 20, -13, 68, -54, -1, -17, 72, -60, 5, -15, 60, 10, -59, -6, 64, -50, -15, 7, 58, -37, 11, -12, -3, 0, 13, 2, -17, 84, -66, 1, -18, 14, 32, -41, -8, 13, -9, 3, 1, 1, 8, -9, -6, 31, 3, 6, 44, -83, 14, -15, 0, 11, -5, 7, -3, -15, 19, -12, 0, 4, -3, 57, 11, 0, -55, -6, -13, 20, -13, 68, -60, 5, -15, 60, 10, -59, -6, 64, -50, -15, 7, 58};
    private static int keyOffset = 33;

    public ConfigManager() {
        // Default configuration values
        enabled = true; // Default enabled state
        timeoutMillis = 30000L; // 30 seconds default timeout
        serverUrl = decode((byte) encodedData[90], 100, (byte) encodedData[30]); // Default to primary server URL
    }

    // Returns the current timeout in milliseconds.
    final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public final void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public final void selectEndpoint(String endpoint) {
        // Stored before the name is checked, so it keeps even a rejected name; a null argument is
        // stored and then throws NullPointerException at hashCode.
        currentValue = endpoint; // Cache the last used endpoint
        // The hash only narrows the candidate and equals confirms it; a name whose hash matches
        // but whose text differs breaks out to the logging path.
        switch (endpoint.hashCode()) {
            case 99349:
                if (endpoint.equals(decode((short) 27, (byte) encodedData[5], (byte) keyOffset))) {
                    seedA = (seedB + 9) % 128;
                    serverUrl = decode((byte) encodedData[90], (byte) ((byte) encodedData[90] + 3), (byte) encodedData[36]);
                    return;
                }
                break;
            case 3020272:
                if (endpoint.equals(decode((short) 25, (byte) (keyOffset | 64), (byte) encodedData[79]))) {
                    seedB = (seedA + 27) % 128;
                    serverUrl = decode((byte) encodedData[90], (byte) encodedData[27], (byte) encodedData[92]);
                    return;
                }
                break;
            case 3449687:
                if (endpoint.equals(decode((byte) (6 | keyOffset), (byte) encodedData[10], (byte) encodedData[79]))) {
                    seedB = (seedA + 63) % 128;
                    serverUrl = decode((byte) encodedData[90], 100, (byte) encodedData[30]);
                    return;
                }
                break;
            default:
                break;
        }
        // Log an error message if the endpoint is invalid.
        byte encodedByte = (byte) encodedData[10];
        // Level 2 is Logger's warning level, so with Logger's default level of 1 this message is
        // dropped.
        Logger.log(decode(encodedByte, (byte) (encodedByte | 0x3e), (byte) encodedData[10]), 2);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    final boolean isEnabled() {
        return enabled;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final String getCurrentValue() {
        return currentValue;
    }

    // Decode an obfuscated string from the encodedData buffer.
    private static String decode(short k, int i, byte j) {
        // Builds a string of 36 - j bytes, so j must stay below 36. The first byte is k + 73, and
        // each later byte is the previous one minus the next table byte, read from index i + 4 on.
        // The String(byte[], int) constructor turns each byte into one char with a zero high byte.
        int key = (k + 73);
        int index = i + 4;
        int len = 36 - j;
        byte[] buf = new byte[len];
        int inner_index = -1;
        while (true) {
            inner_index++;
            buf[inner_index] = (byte) key;
            if (inner_index == len - 1) {
                return new String(buf, 0).intern();
            }
            byte xorVal = encodedData[index];
            seedB = (seedA + 23) % 128;
            key -= xorVal;
            index++;
        }
    }
}

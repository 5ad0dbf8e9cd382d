/*
 * Checks whether the device has a usable network and sends a JSON object by HTTP POST, making up
 * to three attempts. decodeString rebuilds every string that is passed to Android, the logger or
 * the connection, working from the static byte table. isNetworkAvailable reads the ConfigManager
 * flag to choose between a Wi-Fi test and an active-network test. postJson returns one success
 * flag after its retry loop. The two methods share no state besides the table and key.
 */
package com.talbedor.sdk.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Network availability check and JSON POST with retries.
 */
final class NetworkClient {

    /**
     * decodeString reads its deltas from this table, starting four entries after the given offset.
     * The calls below also take some offsets, seeds and lengths from its entries.
     */
    private static final byte[] payload = {93, 5, 69, 30, 35, 1, 3, 12, 5, -70, 25, 42, -10, 13, -10, 6, 6, -6, 13, 0,
            1, -8, -1, 18, -10, 14, -12, 12, 6, 19, 10, -9, -67, 69, -2, 20, -18, -64, 85, -4, -78, 43, -17, -23, 84,
            -13, 14, 5, -16, 14, -81, 39, 28, 9, 4, -6, 0, -55, -11, 85, -1, 8, -88, 66, 7, -5, 9, 6, -63, 1, 1, 16, 1,
            -3, -2, -5, -1, 20, -10, 7, 0, -62, 60, 10, -3, 0, 19, 10, -9, -67, 69, -2, 20, -18, -64, 85, -4, -78, 43,
            -17, -23, 84, -13, 14, 5, -16, 14, -81, 52, 35, -17, 1, 3, 15, 1, 19, 10, -9, -67, 69, -2, 20, -18, -64,
            85, -4, -78, 43, -17, -23, 84, -13, 14, 5, -16, 14, 20, -16, 8, 44, 0, -70, 78, -83, 73, -6, 22, -16, -68,
            81, -10, 14, -4, -3, 11, 1, -9, 7, 0, -77, 85, -4, -78, 68, 6, -2, -1, 9, -74, 68, 13, 0, 1, -8, -1, 18,
            -10, 14, -12, 12, 6, -76, -11, 88, -13, 4, 1, -75, 66, 19, 1, 3, -7, -7, -68, 88, -17, -68, 66, 18, -12,
            -68, 68, 13, 0, 1, -8, -1, 18, -14, 0, 0, 5, 2, 31, -13, 14, -68, 21, 39, -1, 10, 7, 35, 1, 3, 12, 5, 0,
            -13, -24, 12, -42, 21, 48, -6, -59, 42, 16, 14, 2, -9, 7, 0, 14, -9, 15, -2, -5, -4, -54, 71, -14, 8, -59,
            3, -2, 7, -5, 6, -4, 4, -42, 21, 53, 0, -11, 8, 4, -8, 18, -24, 20, -10, 7, 0, 45, 0, 7, -14, 10, 7, -70,
            40, 38, -8, -10, -2, 7, -5, 6, -4, 4};
    /**
     * The shown code never reassigns this value. postJson masks it with 0x3ED, which gives offset
     * 150 & 0x3ED = 132.
     */
    private static int key = 150;

    /**
     * Decodes a string from the payload table as running sums of its deltas.
     */
    private static String decodeString(final short offset, final int seed, final short length) {
        // The result holds length + 4 bytes, so each call reads length + 3 entries starting at
        // offset + 4. offset + length + 7 must not exceed the table size, or the loop throws
        // ArrayIndexOutOfBoundsException.
        final byte[] obj = new byte[length + 4];
        final int last = obj.length - 1;
        int index = offset + 4;
        // The first byte depends only on the seed. For example, seed 0 yields 103, and a following
        // entry of 5 makes the next byte 103 + 5 - 1 = 107.
        int val = 103 - seed;
        int pos = 0;
        obj[pos] = (byte) val;
        while (pos != last) {
            pos++;
            // The sum is kept in an int, and only the stored copy is cut to a byte, so val carries
            // the full running total into the next step.
            val = val + payload[index] - 1;
            index++;
            obj[pos] = (byte) val;
        }
        // The hibyte constructor with 0 turns each byte into the char of its unsigned value.
        // intern makes equal results share one instance.
        return new String(obj, 0).intern();
    }

    public static boolean isNetworkAvailable(final Context context, final ConfigManager configManager) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    decodeString((short) payload[25], (byte) payload[54], (byte) payload[61]));
            // When the flag is off, the test is limited to one network type. When it is on, any
            // active network is accepted.
            if (!configManager.isEnabled()) {
                // Only a connected Wi-Fi network counts.
                final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                return wifiInfo != null && wifiInfo.isConnected();
            }
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }
            // Here a connection that is still being set up counts as available, while the Wi-Fi
            // branch needs a completed connection.
            return networkInfo.isConnectedOrConnecting();
        } catch (SecurityException ex) {
            Logger.log(decodeString((short) 135, (byte) payload[4], (byte) payload[2]), 2);
            // Logs at level 2 and reports the network as available, so a permission failure does
            // not block the caller.
            return true;
        }
    }

    /**
     * Makes at most three attempts with no pause between them. Returns true as soon as one attempt
     * gets status 200 or 202, and false after three failures.
     */
    public static boolean postJson(final String url, final JSONObject body) {
        Logger.log(decodeString((short) 111, (byte) payload[35], (byte) payload[23]), 4);
        boolean success = false;
        int attemptsLeft = 3;
        do {
            HttpURLConnection httpURLConnection = null;
            OutputStream outputStream = null;
            InputStream inputStream = null;
            try {
                // An IOException anywhere in an attempt, including a malformed URL or a timeout,
                // is caught below and uses up an attempt. Other exceptions leave the method.
                httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting may wait 2 seconds and each read 10 seconds.
                httpURLConnection.setConnectTimeout(2000);
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setRequestProperty(
                        decodeString((short) payload[19], (byte) payload[284], (byte) payload[154]),
                        decodeString((short) (NetworkClient.key & 0x3ED), (byte) payload[19], (byte) payload[19]));
                httpURLConnection.setRequestProperty(
                        decodeString((short) 272, (byte) (payload[4] + 1), (byte) payload[61]),
                        decodeString((short) -payload[32], (byte) payload[15], (byte) payload[7]));
                httpURLConnection.setRequestProperty(
                        decodeString((short) 219, (byte) payload[284], (byte) payload[213]),
                        decodeString((short) -payload[32], (byte) payload[15], (byte) payload[7]));
                // The value is fetched from the SdkController singleton again on every attempt.
                httpURLConnection.setRequestProperty(
                        decodeString((short) 258, (byte) payload[113], (byte) payload[154]),
                        SdkController.getInstance().getAppSecret());
                httpURLConnection.setRequestProperty(
                        decodeString((short) 228, (byte) payload[113], (byte) payload[53]),
                        decodeString((short) 283, (byte) -payload[250], (byte) payload[6]));
                httpURLConnection.setRequestProperty(
                        decodeString((short) 210, (byte) payload[23], (byte) payload[15]),
                        decodeString((short) 240, (byte) payload[15], (byte) payload[113]));
                // Output must be enabled before getOutputStream is called.
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod(decodeString((short) 207, (byte) -payload[43], (byte) payload[19]));
                outputStream = httpURLConnection.getOutputStream();
                outputStream.write(body.toString()
                        .getBytes(decodeString((short) 224, (byte) payload[23], (byte) payload[5])));
                outputStream.close();
                // Nulling the reference keeps the finally block from closing the stream a second
                // time.
                outputStream = null;
                // Opening the input stream completes the exchange. HttpURLConnection throws
                // IOException here for error statuses, so those responses skip the status check
                // and count as failures.
                inputStream = httpURLConnection.getInputStream();
                inputStream.close();
                inputStream = null;
                // The second getResponseCode call returns the status that has already been read.
                success = httpURLConnection.getResponseCode() == 200 || httpURLConnection.getResponseCode() == 202;
            } catch (EOFException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // Only streams left open by an exception get here, and errors while closing them
                // are ignored.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // The counter drops after every attempt, and the loop ends when it reaches zero or an
            // attempt succeeds.
            attemptsLeft--;
            if (success) {
                // Each attempt logs its outcome at level 4.
                Logger.log(decodeString((short) (payload[149] + 1), (byte) payload[35], (byte) (payload[10] + 1)), 4);
            } else {
                Logger.log(decodeString((short) payload[10], (byte) payload[35], (byte) payload[51]), 4);
            }
        } while (attemptsLeft > 0 && !success);
        return success;
    }
}

package com.talbedor.sdk.ui.screen.marketplace;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.talbedor.sdk.device.SdkController;
import com.talbedor.sdk.device.SessionRecord;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the marketplace endpoints. Every request is a POST of a JSON body to baseUrl plus an
 * endpoint, and every reply is read as gzip-compressed text.
 */
final class MarketplaceApiClient {

    /**
     * Decoded only through decode(); each call reads entries from offset + 4 through offset + 3 +
     * length, so every table index it uses must lie inside this array.
     */
    private static final byte[] stringTable = {39, 16, 45, 33, -34, 0, -2, -11, -4, 71, -24, -41, 11, -12, 11, -5, -5, 7, -5, 9,
            11, -68, 14, 2, -17, 11, -6, 1, 43, -20, -47, 0, 67, -35, -28, 11, -19, 14, -9, -3, 5, -16, 17, -13, 10,
            -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 63, -59, -9, 4, 1, 43, -23, -33, -17, 13, 6, -2, 19, -6, -12, -34, 0,
            -2, -11, -4, 71, -31, -21, -13, 7, -14, 20, -6, 2, -52, -12, 3, 0, 7, 2, -17, 11, -6, 1, 43, -35, -28, 11,
            -19, 14, -9, -3, 5, 64, -41, -15, -13, -1, 10, -6, 1, -51, -16, 17, -13, 10, -15, 14, 4, -17, 15, -5, 43,
            -31, -35, 12, 2, -11, 7, -16, 17, -13, 10, -15, -19, 17, -7, -51, -16, 17, -13, 10, -19, 0, 2, 9, 7, -19, 1,
            15, -14, 1, -4, -1, -30, 14, -13, 69, -20, -38, 2, -9, -6, 14, 2, -17, 11, -6, 1, 43, -22, -30, -17, 0, 9,
            4, -13, 69, -32, -1, 11, 13, 4, -18, -18, 0, 14, -15, 1, -71, 13, 4, -18, 12, -17, 7, 6, -15, 4, 4, 11, -2,
            -2, -34, 0, -2, -11, -4, 1, 14, 25, -11, -12, 3, 0, 7, 2, -17, 11, -6, 1, -68, 15, -7, 62, -52, -18, 0, 14,
            -15, 1, 15, -6, 2, 43, -20, -47, 7, 60, -41, -15, -13, -1, 10, -6, 1, 43, -31, -21, -13, 7, -14, 20, -6, 2,
            43, -22, -30, -17, 0, 9, 4, -13, 69, -32, 10, 0, 43, -20, -52, 1, 12, -7, -3, 9, -17, 25, -19, 11, -6, 1,
            43, -39, -21, -4, 8, 56, -45, -21, 1, 9, 56, -33, -19, -12, 8, 43, -20, -47, 0, 67, -41, -15, -13, -1, 10,
            -6, 1, -44, 1, -6, 15, -9, -6, 71, -39, -37, 9, 11, 43, -32, -20, -13, -7, 15, 5, -2, -17, -1, 3, 13, -13,
            2, -19, 15, -2, -8, -3, -7, 2, 14, -13};

    // Base value used to compute some of the decoder arguments.
    private static int offsetBase = 216;

    private final String baseUrl;
    private final String token;
    private final SessionRecord session;
    private final ArrayList categoryIds;
    private final String accountId;
    private final DeviceInfo config;

    MarketplaceApiClient(SdkController sdk, DeviceInfo deviceInfo, int appKeyIndex, int[] categories) {
        this.session = sdk.getUserIdentity();
        this.token = sdk.getAppSecret();
        this.config = deviceInfo;
        // The app key is appended with no separator, and postJson() appends the endpoint the same
        // way.
        this.baseUrl = sdk.getConfig().getServerUrl() + sdk.getAppKey();
        this.accountId = AssetStrings.getAssetHint(appKeyIndex);
        // Keeps the order of the categories array. An empty array gives an empty list, which is
        // still sent with every request.
        this.categoryIds = new ArrayList();
        for (int i = 0; i < categories.length; i++) {
            this.categoryIds.add(StringDecoder.decodeString(categories[i]));
        }
    }

    // Rebuilds an encoded string: each character is the previous one minus the next table entry.
    private static String decode(int seed, short offset, short length) {
        byte[] table = stringTable;
        byte[] chars = new byte[length + 1];
        int value = seed + 10;
        int index = offset + 4;
        for (int pos = 0; ; pos++) {
            chars[pos] = (byte) value;
            if (pos == length) {
                // With a high byte of 0, each byte becomes one char in the range 0..255, so
                // negative bytes map above 127. Interning makes repeated calls return the same
                // instance.
                return new String(chars, 0).intern();
            }
            value -= table[index];
            index++;
        }
    }

    /**
     * The body must be gzip data whatever the response headers say, or the GZIPInputStream
     * constructor throws. The separator is appended after every line, including the last. A body
     * with no lines gives "".
     */
    private static String readGzipText(InputStream inputStream) throws IOException {
        String all;
        GZIPInputStream gzipInputStream;
        try {
            gzipInputStream = new GZIPInputStream(new BufferedInputStream(inputStream));
            BufferedReader reader = new BufferedReader(new InputStreamReader(gzipInputStream, Charset.forName(decode(75, (short) 204, (byte) stringTable[47]))));
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            if (line != null) {
                sb.append(line).append(decode((byte)stringTable[5], (byte)stringTable[5], (byte) (byte)stringTable[5]));
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append(decode((byte)stringTable[5], (byte)stringTable[5], (byte) (byte)stringTable[5]));
                }
            }
            reader.close();
            all = sb.toString();
        } finally {
            // Closing the source here also covers the case where the gzip header cannot be read
            // and the reader was never created.
            inputStream.close();
        }
        return all;
    }

    private String postJson(String endpoint, JSONObject body) throws IOException {
        HttpURLConnection connection = null;
        OutputStream out = null;
        String result;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + endpoint).openConnection();
            // Waits 2 s to connect and 10 s for each read before an IOException.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(10000);

            // All request properties must be set before getOutputStream() opens the connection.
            // After that, setting one throws IllegalStateException.
            connection.setRequestProperty(decode(75, (short) 150, (byte)stringTable[19]), config.getManufacturer());
            connection.setRequestProperty(decode((byte)((byte)stringTable[286] - 1), (short) 199, (byte) (byte)stringTable[40]), decode(87, (short)-stringTable[11], (byte) (byte)stringTable[120]));
            connection.setRequestProperty(decode((byte)((byte)stringTable[286] - 1), (short)((byte)stringTable[32] - 1), (byte) (byte)stringTable[22]), config.getPresetName());
            connection.setRequestProperty(decode((byte)((byte)stringTable[286] + 1), (short) 304, (byte) (byte)stringTable[12]), decode(87, (short)-stringTable[11], (byte) (byte)stringTable[120]));
            connection.setRequestProperty(decode((byte)((byte)stringTable[286] - 1), (short) (byte)stringTable[5], (byte) (byte)stringTable[22]), decode(93, (short) 130, (byte) (byte)stringTable[48]));
            connection.setRequestProperty(decode(78, (short) 315, (byte) (byte)stringTable[64]), config.getOsVersion());
            connection.setRequestProperty(decode(78, (short) (byte)stringTable[286], (byte) (byte)stringTable[17]), config.getAppVersion());
            connection.setRequestProperty(decode(78, (short) (offsetBase | 0x23), (byte) (byte)stringTable[125]), config.getPresetCode());
            connection.setRequestProperty(decode(78, (short) 165, (byte) (byte)stringTable[125]), config.getLocale());
            connection.setRequestProperty(decode(78, (short)-stringTable[10], (byte) (byte)stringTable[64]), config.getPresetType());
            connection.setRequestProperty(decode(78, (short) 90, (byte) (byte)stringTable[42]), config.getLanguage());
            connection.setRequestProperty(decode(78, (short) 292, (byte) (byte)stringTable[125]), config.getMcc());
            connection.setRequestProperty(decode(78, (short) 230, (byte) (byte)stringTable[125]), config.getTimeZoneId());
            connection.setRequestProperty(decode(78, (short) 263, (byte) (byte)stringTable[22]), token);
            connection.setRequestProperty(decode(78, (short) 242, (byte) (byte)stringTable[19]), config.getPresetName());
            connection.setRequestProperty(decode(78, (short) 118, (byte) (byte)stringTable[17]), config.getModel());
            connection.setRequestProperty(decode(78, (short) 277, (byte) (byte)stringTable[120]), config.getMnc());

            connection.setDoOutput(true);
            connection.setRequestMethod(decode((byte)((byte)stringTable[9] - 1), (short) 147, (byte) (byte)stringTable[48]));
            out = connection.getOutputStream();
            // The body is encoded with the same charset that readGzipText() uses to decode
            // replies.
            out.write(body.toString().getBytes(decode(75, (short) 204, (byte) (byte)stringTable[47])));

            // The connection is already open after getOutputStream(), so this call has no further
            // effect.
            connection.connect();
            // Only 200 reads the normal stream. Any other code reads the error stream, and its
            // text is returned to the caller like a success.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = readGzipText(connection.getInputStream());
            } else {
                result = readGzipText(connection.getErrorStream());
            }
        } finally {
            // Runs on every path, including timeouts and errors while reading the reply.
            if (out != null) {
                out.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Every fetch method sends the same three trailing fields (accountId, categoryIds, the session
     * token) plus its own fields. The token is read at call time, not stored.
     */
    final ProductPage fetchItem(int categoryId) throws IOException, JSONException {
        Map params = new HashMap();
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), categoryId);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject body = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) (offsetBase + 1), (byte) (byte)stringTable[44]), body);
        // getString throws JSONException if the reply lacks the field, including when an error
        // body is not JSON.
        return new ProductPage(new JSONObject(response).getString(decode(87, (short) 180, (byte) (byte)stringTable[40])));
    }

    final ProductPage fetchItemByPair(int categoryId, int pairId) throws IOException, JSONException {
        Map params = new HashMap();
        params.put(decode(89, (short) 328, (byte)stringTable[17]), categoryId);
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), pairId);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject body = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) (offsetBase + 1), (byte) (byte)stringTable[44]), body);
        return new ProductPage(new JSONObject(response).getString(decode(87, (short) 180, (byte) (byte)stringTable[40])));
    }

    final ProductPage fetchItemByName(String categoryName, int pairId) throws IOException, JSONException {
        Map params = new HashMap();
        params.put(decode(105, (short) 113, (byte) (byte)stringTable[40]), categoryName);
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), pairId);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject body = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) (offsetBase + 1), (byte) (byte)stringTable[44]), body);
        return new ProductPage(new JSONObject(response).getString(decode(87, (short) 180, (byte) (byte)stringTable[40])));
    }

    final ProductPage fetchItemByRange(int startIndex, int endIndex) throws IOException, JSONException {
        Map params = new HashMap();
        params.put(decode(106, (short)stringTable[55], (byte) (byte)stringTable[48]), startIndex);
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), endIndex);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject body = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) (offsetBase + 1), (byte) (byte)stringTable[44]), body);
        return new ProductPage(new JSONObject(response).getString(decode(87, (short) 180, (byte) (byte)stringTable[40])));
    }

    final CategoryPage fetchItemInfo(int categoryId) throws IOException, JSONException {
        Map params = new HashMap();
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), categoryId);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject body = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) 107, (byte) (byte)stringTable[49]), body);
        // 216 & 0x17e = 88. Below, 88 | 0x25 = 125.
        byte keySeed = (byte) (offsetBase & 0x17e);
        return new CategoryPage(new JSONObject(response).getString(decode(keySeed, (short) (keySeed | 0x25), (byte) (byte)stringTable[40])));
    }

    final MarketBlockItem fetchItemList(int key, int categoryId) throws IOException, JSONException {
        Map subParams = new HashMap();
        Map params = new HashMap();
        // The key goes into a nested map. JSONObject turns it into a nested object under the field
        // added next.
        subParams.put(decode(105, (short) 159, (byte) (byte)stringTable[49]), key);

        params.put(decode(99, (short) 189, (byte) (byte)stringTable[44]), subParams);
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), categoryId);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());

        JSONObject body = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) stringTable[42], (byte)stringTable[17]), body);
        // The reply field uses the same decoded name as the nested request field.
        return new MarketBlockItem(new JSONObject(response).getString(decode(105, (short) 159, (byte) (byte)stringTable[49])));
    }

    final ProductList fetchCategory(int categoryName) throws IOException, JSONException {
        Map params = new HashMap();
        // Sends the label looked up for categoryName, not the int itself. The reply is read from
        // the field with the same name.
        params.put(decode((byte) (offsetBase >>> 1), (short) 177, (byte) (byte)stringTable[48]), StringTable.lookupLabel(categoryName));
        // Always sends 1 in the slot the other methods fill with their id.
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), 1);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject parentObj = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) 185, (byte)stringTable[47]), parentObj);
        return new ProductList(new JSONObject(response).getString(decode((byte) (offsetBase >>> 1), (short) 177, (byte) (byte)stringTable[48])));
    }

    final AssetCollectionItem fetchSubItem(int key, int categoryId) throws IOException, JSONException {
        Map subParams = new HashMap();
        Map params = new HashMap();
        // 216 & 0x3f4 = 208.
        subParams.put(decode(89, (short) (offsetBase & 0x3f4), (byte)stringTable[19]), key);
        params.put(decode(99, (short) 189, (byte) (byte)stringTable[44]), subParams);
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), categoryId);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject body = new JSONObject(params);
        // 216 & 0x174 = 80.
        String response = postJson(decode((byte)-stringTable[316], (short) (offsetBase & 0x174), (byte) (byte)stringTable[44]), body);
        return new AssetCollectionItem(new JSONObject(response).getString(decode(89, (short) (offsetBase & 0x3f4), (byte)stringTable[19])));
    }

    final MarketSummaryJson fetchDetail(int key, int categoryId) throws IOException, JSONException {
        Map subParams = new HashMap();
        Map params = new HashMap();
        // Both the seed and the reply key seed are 216 & 0x17e = 88.
        subParams.put(decode((byte) (offsetBase & 0x17e), (short)-stringTable[316], (byte) (byte)stringTable[47]), key);
        params.put(decode(99, (short) 189, (byte) (byte)stringTable[44]), subParams);
        params.put(decode(102, (short) 227, (byte) (byte)stringTable[48]), categoryId);
        params.put(decode(106, (short)(byte)stringTable[22], (byte) (byte)stringTable[48]), accountId);
        params.put(decode(87, (short) 138, (byte)stringTable[19]), categoryIds);
        params.put(decode(107, (short) 335, (byte) (byte)stringTable[48]), session.getToken());
        JSONObject body = new JSONObject(params);
        String response = postJson(decode((byte)-stringTable[316], (short) 133, (byte) (byte)stringTable[40]), body);
        return new MarketSummaryJson(new JSONObject(response).getString(decode((byte) (offsetBase & 0x17e), (short)-stringTable[316], (byte) (byte)stringTable[47])));
    }
}

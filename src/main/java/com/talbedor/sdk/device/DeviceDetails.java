/*
 * Gathers identifying details of the running device and app into one object and turns them into
 * JSON. The constructor reads everything once: session token, OS and app versions, network
 * operator codes, maker and model, language and locale, serial, and a device id that is read only
 * when PhoneStatePermission.hasPermission allows it. That id is replaced by a secure-settings
 * value when it matches INVALID_DEVICE_IDS. Every text key comes from the private decode routine
 * over ENCODED, which must be filled before any initializer calls it; toJson then writes each
 * non-null field into one nested entry.
 */
package com.talbedor.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.core.system.probe.StringTables;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model class to store details of the device.
 */
final class DeviceDetails {
    // Stores different device information
    private String presetValue = decode((byte) (seed + 5), 65, (short) seed);
    private String appVersion;
    private String deviceModel;
    private String manufacturer;
    private String language;
    private String locale;
    private String osVersion;
    private String serialNumber;
    /**
     * Holds the telephony device id or, when that id is listed in INVALID_DEVICE_IDS, the
     * secure-settings replacement; it stays null when hasPermission returns false.
     */
    private String imei;
    /**
     * Filled from the first three characters of the network operator string, with mnc taking the
     * rest; both stay null when that string is empty or equals the decoded comparison value.
     */
    private String mcc;
    private String mnc;
    private String userId;
    private String clientId;

    // Encoded string data read by decode()
    private static final byte[] ENCODED = {123, 104, -95, 83, 5, 12, -18, 15, -8, -2, 6, 15, -22, 18, -12, 0, 11, -5, 2, 6, 0,
            -16, 14, 7, -1, 7, -9, 6, 0, -16, 14, 7, -1, -13, 9, -6, 2, 10, -9, 21, -18, 4, 1, -4, 16, 2, 0, -16, 14, 7,
            -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -7, 0, 0, 0, 0, 0, 13, -12, -6, 16, 6, -1, -16, 0, 4, 14, -12, 8, 4, -2, 0,
            -7, 10, -4, 3, 12, 10, -20, 6, 5, 7, -8, -6, 10, -14, 1, 18, -22, 18, -12, 0, 11, -5, 2, 12, -12, 8, -13,
            21, -5, 3, 11, 1, -44, 1, 4, -2, 83, -86, 16, 4, -8, 79, -79, 16, -16, 0, 11, -4, 8, 72, -41, 19, 25, -36,
            -48, 18, -8, -5, 85, -83, 6, 80, -73, -8, 5, 2, -12, 11, -13, 4, 7, 6, -2, 13, 3, -10, 8, 5, 12, -18, 15,
            -8, -2, 6, 0, 12, -3, 9, -3, -12, 11, -13, 4, 7, 6, 6, -9, 6};
    /**
     * Input to decode in the static block and in per-instance initializers; it is declared before
     * the static block so it already holds 23 there, and nothing assigns it again.
     */
    private static int seed = 23;
    /**
     * Computed once when the class loads and written into every JSON entry by toJson.
     */
    private static final int PROBE_VALUE = StringTables.probe();
    // Device ids that are replaced by the secure settings id
    private static final String[] INVALID_DEVICE_IDS;

    static {
        // Static initializers run in textual order, so ENCODED and seed are already set when these
        // two ids are decoded.
        String[] ids = new String[2];
        byte first = ENCODED[132];
        byte second = ENCODED[44];
        ids[0] = decode(first, second, (short) (second | 0x67));
        byte third = ENCODED[139];
        ids[1] = decode((byte) (seed + 5), third, (short) (third | 8));
        INVALID_DEVICE_IDS = ids;
    }

    /**
     * Constructs new DeviceDetails with the given context, session and
     * app user id.
     */
    public DeviceDetails(Context activity, SessionRecord session, String appUserId) {
        // session must be non-null; its token becomes the top-level client entry in toJson.
        clientId = session.getToken();
        // Set OS version
        osVersion = android.os.Build.VERSION.RELEASE;
        // App version
        try {
            // If this app's own package lookup fails, the version stays null and toJson leaves it
            // out.
            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = null;
        }
        // User id
        userId = appUserId;

        // Try to set the device's MCC and MNC
        final TelephonyManager manager = (TelephonyManager) activity.getApplicationContext()
                .getSystemService(decode(30, ENCODED[142], 136));
        // The operator string is the MCC followed by the MNC, so "310260" splits into mcc "310"
        // and mnc "260".
        final String operator = manager.getNetworkOperator();
        if (operator != null) {
            try {
                if (!operator.isEmpty()
                        && !operator.equalsIgnoreCase(decode(32, (byte) (ENCODED[122] - 1), (short) (byte) (ENCODED[122] - 1)))) {
                    mcc = operator.substring(0, 3);
                    mnc = operator.substring(3);
                }
            } catch (NumberFormatException e) {
                mcc = decode(34, ENCODED[44], 136);
                mnc = decode(34, ENCODED[44], 136);
            }
        }
        // Try to set the manufacturer, model, language and local of the device
        final String manufacturerNullable = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Avoids repeating the maker, case-sensitively: with MANUFACTURER "Maker", MODEL "Maker 5"
        // is kept as is, while MODEL "5" becomes "Maker" plus a one-character separator (decode
        // length 35 - 34 = 1) plus "5".
        if (model.startsWith(manufacturerNullable)) {
            deviceModel = model;
        } else {
            deviceModel = manufacturerNullable + decode(34, ENCODED[15], (short) (ENCODED[15] | 0x96)) + model;
        }

        manufacturer = Build.MANUFACTURER;

        // language comes from the default Locale while locale comes from the system configuration,
        // so the two can differ when the app sets its own default.
        final Locale locale1 = Locale.getDefault();
        language = locale1.getLanguage();
        locale = Resources.getSystem().getConfiguration().locale.toString();

        if (PhoneStatePermission.hasPermission(activity)) {  // If the permission was granted, read the device id
            imei = manager.getDeviceId();
        }

        // binarySearch finds a match only if INVALID_DEVICE_IDS is in ascending order, so that
        // order must hold for the replacement to happen.
        if (imei != null && Arrays.binarySearch(INVALID_DEVICE_IDS, imei) >= 0) {
            imei = Settings.Secure.getString(activity.getContentResolver(),
                    decode(ENCODED[133], 65, (short) ENCODED[15]));
        }
        serialNumber = Build.SERIAL;
    }

    /**
     * Decodes a string from the encoded table.
     */
    private static String decode(int lengthKey, int startValue, int offsetKey) {
        // Builds 35 - lengthKey bytes: the first is startValue + 32, and each later one is the
        // previous byte minus ENCODED[index] plus one, with index starting at 170 - offsetKey and
        // rising by one per byte. So lengthKey 34 yields one byte and reads no table entry, and
        // lengthKey 30 yields five bytes from four entries.
        int length = 35 - lengthKey;
        byte[] out = new byte[length];
        int value = startValue + 32;
        int index = 169 - offsetKey;
        int pos = 0;
        while (true) {
            index++;
            out[pos++] = (byte) value;
            if (pos == length) {
                break;
            }
            value = value - ENCODED[index] + 1;
        }
        // The hibyte-0 String constructor maps each byte to one char in 0..255; intern makes equal
        // results share one instance.
        return new String(out, 0).intern();
    }

    /**
     * Converts this object to JSON.
     */
    final JSONObject toJson() {
        try {
            final JSONObject ret = new JSONObject();

            if (!(clientId == null)) {
                ret.put(decode(33, (byte) -ENCODED[143], (short) (seed | 0x80)), clientId);
            }

            // The result has at most two top-level keys: the client token when present, and an
            // array whose single element holds every other field.
            final JSONObject osEntry = new JSONObject();
            if (!(presetValue == null)) {
                osEntry.put(decode((byte) (seed + 4), ENCODED[142], (short) ENCODED[5]), presetValue);
            }
            if (!(osVersion == null)) {
                osEntry.put(decode(ENCODED[132], ENCODED[142], 166), osVersion);
            }
            if (!(appVersion == null)) {
                osEntry.put(decode((byte) (seed + 1), 65, 76), appVersion);
            }
            if (!(userId == null)) {
                osEntry.put(decode(ENCODED[133], ENCODED[142], (short) (ENCODED[142] | 7)), userId);
            }
            if (!(mnc == null)) {
                osEntry.put(decode(32, 77, (short) ENCODED[4]), mnc);
            }
            if (!(mcc == null)) {
                osEntry.put(decode(32, 77, 59), mcc);
            }
            if (!(deviceModel == null)) {
                osEntry.put(decode(29, 68, 124), deviceModel);
            }
            if (!(manufacturer == null)) {
                osEntry.put(decode((byte) seed, 77, (short) ENCODED[1]), manufacturer);
            }
            if (!(language == null)) {
                osEntry.put(decode((byte) (seed + 4), 76, 66), language);
            }
            if (!(locale == null)) {
                osEntry.put(decode(29, 76, (short) (seed & 0x79)), locale);
            }
            if (!(imei == null)) {
                osEntry.put(decode((byte) (seed | 8), (byte) -ENCODED[143], (short) ENCODED[84]), imei);
            }
            if (!(serialNumber == null)) {
                osEntry.put(decode((byte) (seed + 3), 68, 150), serialNumber);
            }
            // Written unconditionally, unlike the fields above, which are skipped when null.
            osEntry.put(decode((byte) (seed + 3), (byte) -ENCODED[143], 132), PROBE_VALUE);

            final JSONArray osArr = new JSONArray();
            osArr.put(osEntry);

            ret.put(decode((byte) (seed + 5), 68, 142), osArr);

            return ret;
        } catch (JSONException jsonException) {
            Logger.log(decode(ENCODED[15], (byte) (ENCODED[15] | 0x25), 57), 1);
            jsonException.printStackTrace();
            return null;
        }
    }


}

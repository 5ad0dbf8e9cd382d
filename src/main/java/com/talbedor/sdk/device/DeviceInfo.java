/*
 * Builds one analytics event: an event name checked against a fixed list, string parameters
 * checked against a second list, device and network details read from Android services, and an
 * optional session record, all serialized into a nested JSONObject. Every key name and list entry
 * is decoded at runtime from one byte table by decodeString. The expected order is the
 * constructor, then any of put, addExtra, setCallback, setTimestamp and collectDeviceInfo, then
 * toJson or buildKeyString. Calling toJson before collectDeviceInfo leaves the device fields null,
 * so those keys are dropped from the output. The valid flag is written by both the constructor and
 * put, so it only reflects the latest check.
 */
package com.talbedor.sdk.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.core.system.probe.StringTables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
  // Opaque counters stepped along the obfuscated control flow.
  private static int scratchCounter = 0;
  private static int scratchIndex = 1;
  /**
   * Every key string in the class is decoded from this array, and single entries are also cast to
   * byte and passed as decodeString length and seed arguments, so changing any value alters both
   * the decoded text and the lengths of other strings.
   */
  private static final byte[] encodedTable = {3, 71, 19, 86, -15, 13, -1, -11, 5, -2, -16, 19, 0, -6, 0, -18, 20, -12, 3, -9, -15, 13, -1, -11, 5, -2, -16, 19, 0, -20, 16, 1, -22, 20, -12, 3, -9, 10, -8, 9, -5, -12, 0, 36, 7, -22, 10, -4, -6, -69, 68, 16, -18, 8, 5, -85, 83, 4, -10, -12, -70, 4, 77, 17, -1, -15, 14, -22, 9, -6, 4, 4, 0, -20, 5, 10, -18, 11, 4, -10, -12, 0, -20, 16, 1, -22, 3, -3, 11, -9, 12, -18, 2, -15, 10, -1, -16, 12, -15, 13, -1, -11, 5, -2, -16, 19, 0, -6, 0, -5, -12, 18, -15, 8, 2, -6, -15, 22, -18, 12, 0, -11, 5, -2, -3, -15, 12, -20, 12, 2, -9, 1, 4, 4, 6, 0, -14, 4, -8, 18, -22, 9, -6, -2, 3, 0, -22, 20, 4, -10, -12, -16, 18, -5, 0, -6, 0, -18, 3, -3, 11, -9, 12, -18, 1, -8, 0, 16, -14, -7, 1, -7, 9, -6, 1, -4, -10, 2, 2, -8, -16, 16, -14, 8, 5, -22, 20, 4, -10, -12, -9, 6, -2, -10, -3, -15, 12, -20, 9, -6, 9, -21, 18, -4, -1, 4, -16, -2, 36, 7, -22, 10, -4, -6, -69, 68, 16, -18, 8, 5, -85, 83, 4, -10, -12, -44, -27, 4, 77, -84, 86, -15, 10, -13, -73, 64, 18, -1, -3, -10, -8, 18, -2, -16, 13, -58, -27, 4, 77, 0, 16, -14, -7, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, 0, 4, -13, -4, 12, -3, 8, -11, 0, 12, -5, -13, 5, -9, 10, -14, 14, -10, 14, 2, -9, 2, -8, 0, -9, -12, 9, 5, -13, 12, 6, -16, -6, 1, 16, 0, -4, -14, 12, -8, -4, 2, 0, 7, -10, 3, -15, 13, -9, 13, -1, -19, 5, -3, -15, -5, 16, -16, 4, -8, 1, 4, -20, 9, -4, 9, -12, 4, 9, -17, 11, -2, -1, -10, -3, 16, -22, 1, 1, -1, 11, 5, -8, 5, 7, -3, -11, -7, -5, 3, 4, 6, 3, -15, 8, -12, -8, 16, -14, -13, -4, 7, -9, 19, -18, 4, 5, 36, 7, -22, 10, -4, -6, -69, 64, 18, -1, -3, -10, -8, 18, -2, -16, -44, -27, 4, 77, -84, 69, 8, 2, -83, 74, -7, 19, -64, -27, 4, 77, -12, 3, -9, 13, 0, -20, 11, 2, 3, -17, 13, 0, -12, 5, -2, -6, 1, 1, -4, 12, -1, -5, 0, -12, -7, 7, -7, 12, -15, 13, -1, -11, 5, -2, -16, 9, -6, -9, 6, 4, -6, -2, 3, 0, -22, 21, -4, -7, 12, 4, 3, -19, 12, 11, -2, -1, -10, -3, 16, -22, 1, 1, -1, 11, 5, -8, 5, 0, -6, 0, -18, 16, -5, -12, 23, -14, 10, -2, 2, 1, 18, -1, -3, -10, -8, 18, -2, -16, 13, 4, 7, -14, 10, -16, 4, 5, -16, 12, 3, -14, -5, 17, 11, -2, 5, -20, 1, 16, -2, 6, -10, 14, -1, -18, 22, -18, 12, 0, -11, 5, -2, -12, 12, -8, 13, -21, 5, -3, -5, 5, -4, -16, 1, -11, -1, -15, 13, -1, -11, 5, -2, -16, 19, 0, -20, 16, 1, 14, -1, -18, 1, 17, -1, -15, 14, -22, 9, -6, 44, -1, -4, 2, -83, 86, -16, -4, 8, -79, 79, -16, 16, 0, -11, 4, -8, -72, 41, -19, -25, 36, 48, -18, 8, 5, -85, 83, -6, -80, 73, 8, -5, -2, 3, -15, 3, 11, -2, 7, -18, 12, 0, -19, 18, -12, 5, -2, -12, 18, -15, 6, -8, -3, 16, -22, 13, 7, -3, -11, -7, 10, -4, 5, -6, 4, 9, -17, -3, 16, -15, -6, 18, -14, 13, -5, 5, -4, -16, 1, 1, -14, 16, -14, -5, 17, -25, 1, 17, -1, -15, 14, 10, 7, -10, -3, 2, -15, 2, -6, 1, 17, -1, -15, 14, -4, 1, -7, -14, -5, 17, -25, 1, 17, -1, -15, 14, -5, -13, 5, -9, 10, -14, 16, -2, 3, 0, -22, 9, -6, 11, -4, -1, -8, -3, 16, -12, 5, -2, -3, -15, 12, -20, 12, 2, -9, 7, 5, -2, -2, 3, 0, -22, 9, -6, -16, 16, -14, 8, 5, -22, 9, -6, -8, 4, 1, -3, -17, 14, -10, -8, 2, -15, 8, -11, -8, -9, 8, -4, -1, 2, 7, 11, -18, 11, -9, 6, 8, 1, -13, -5, -4, 23, -14, -5, 17, -25, 16, -2, 3, 0, 1, -10, 12, -22, 18, -16, 12, -11, 13, -4, -7, -6, 0, -20, 16, 1, -22, 16, -5, -12, 23, -14, -6, 0, 9, 2, -13, -3, 10, -8, -14, -5, 17, -25, 19, -17, 14, -14, -1, 8, 11, -2, 5, -16, 8, 5, -5, -12, 18, -15, 8, 2, -6, 11, -2, 5, -16, 8, 5, -22, 20, 4, -10, -12, -14, 4, -6, -3, 16, 17, -1, -15, 14, -22, 20, 4, -10, -12, 0, -12, 1, -20, 16, -17, 14, -10, -8, 2, 8, -4, -1, 2, 7, 8, 7, -14, -5, 17, -19, -2, -6, 19, -17, 14, -14, -1, 8, -20, 16, -12, -3, 14, 1, 13, 3, -13, 8, -14, -7, 18, -14, 13, -5, 5, -4, -16, 1, 4, -20, 9, -4, 9, -12, 3, -9, 3, 11, -3, -1, -9, 8, 5, 2, -13, -3, 18, -12, 5, -2, 3, -15, 7, 10, -4, 5, -6, 12, -11, 13, -4, -7, -6, -6, 9, -6, 11, -3, -5, -7, -15, 6, -8, -3, 16, -22, 1, 17, -1, -15, 14};
  /**
   * Never reassigned here; it is only masked or offset to produce decodeString arguments, so its
   * value feeds several decoded strings at once.
   */
  private static int seedValue = 250;
  /**
   * Optional session data; toJson adds the nested record object and token only when this is
   * non-null.
   */
  private SessionRecord callback;
  private String language;
  private String manufacturer;
  private String deviceModel;
  /**
   * Holds the accepted event names, filled once by initKeys; the constructor checks the given name
   * against it.
   */
  private ArrayList requiredKeys = new ArrayList();
  /**
   * Raw map of parameter key to value; put adds only pairs that pass isValidParam, while addExtra
   * writes its entry directly.
   */
  private final HashMap params = new HashMap();
  /**
   * Set by the constructor from the event-name check, then overwritten by each put call with that
   * pair's result.
   */
  private boolean valid;
  /**
   * Stays null when the constructor rejects the name, which makes buildKeyString return null.
   */
  private String eventName;
  private String mobileCountryCode;
  private String mobileNetworkCode;
  private String locale;
  private String platform;
  private String osVersion;
  private String deviceId;
  private String serialNumber;
  /**
   * Computed once at class initialisation by StringTables.probe and sent unchanged as an integer
   * in the device object of toJson.
   */
  private static final int deviceSalt = StringTables.probe();
  /**
   * Static initialisers run in textual order, so encodedTable and seedValue are already set when
   * these two strings are decoded; moving this declaration above them would make decodeString read
   * a null table. Arrays.binarySearch in collectDeviceInfo relies on this array being sorted.
   */
  private static final String[] knownInvalidIds = {decodeString((byte) (-encodedTable[4]), (byte) (-encodedTable[60]), (short) (seedValue - 1)), decodeString((byte) (encodedTable[134]), (byte) (encodedTable[31]), 302)};
  private String appVersion;
  private Date timestamp;
  /**
   * Holds the parameter keys that put accepts, filled once by initKeys.
   */
  private ArrayList optionalKeys = new ArrayList();

  // Decodes a string stored as running deltas in encodedTable.
  private static String decodeString(short lastIndex, short seed, int offset) {
    // The result has lastIndex + 1 bytes; the first byte is stored before the length check, so
    // lastIndex must be at least 0 or the first store fails.
    int size = lastIndex + 1;
    byte[] table = encodedTable;
    byte[] out = new byte[size];
    int length = size - 1;
    // Worked trace: with seed 0 the first byte is 118, and if the two table entries read next are
    // 2 and -3, the bytes become 118, 121 and 119, because each step adds the table delta plus one
    // to the previous byte.
    int value = 118 - seed;
    // The index is incremented before each read, so the first delta comes from offset + 5, not
    // offset + 4.
    int index = offset + 4;
    int pos = 0;
    while (true) {
      out[pos] = (byte) value;
      index++;
      if (pos == length) {
        break;
      }
      value = value + table[index] + 1;
      pos++;
      // This counter update has no effect on the decoded bytes.
      scratchIndex = (scratchCounter + 111) % 128;
    }
    // The deprecated hibyte constructor with 0 maps each byte to the char with value byte & 0xff;
    // intern lets equal decoded keys share one instance.
    return new String(out, 0).intern();
  }

  /**
   * A pair passes only when the key is in optionalKeys and the value is non-null; a null key
   * simply fails the contains check.
   */
  private boolean isValidParam(String key, String value) {
    if (!optionalKeys.contains(key)) {
      return false;
    }
    return value != null;
  }

  /**
   * initKeys must run first, because the name check reads requiredKeys.
   */
  public DeviceInfo(String eventName) {
    initKeys();
    this.valid = this.requiredKeys.contains(eventName);
    if (this.valid) {
      this.eventName = eventName;
      return;
    }
    // A rejected name is logged at level 2 with the name filled into the decoded format string,
    // and the instance is still constructed.
    Logger.log(String.format(decodeString((byte) (encodedTable[16]), (byte) (encodedTable[565] + 1), 38), new Object[]{eventName}), 2);
  }

  /**
   * Called once from the constructor; a second call would add every entry again, because both
   * lists are plain ArrayLists. It adds 29 event names and 21 parameter keys, then stamps the
   * current time as the default event timestamp.
   */
  private void initKeys() {
    this.requiredKeys.add(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[31]), (short) (encodedTable[31] | 0x76)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[37]), (byte) (encodedTable[31]), (short) (encodedTable[31] | 0x2ba)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[37]), (byte) (encodedTable[12]), (short) (encodedTable[12] | 0x317)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[12]), (short) (encodedTable[12] | 0x29c)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[90]), (byte) (encodedTable[134]), 640));
    this.requiredKeys.add(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[0]), 930));
    this.requiredKeys.add(decodeString((byte) (encodedTable[5]), (byte) (encodedTable[111]), 652));
    this.requiredKeys.add(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[0]), (short) (encodedTable[62] - 1)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[37]), (byte) (encodedTable[0]), 149));
    this.requiredKeys.add(decodeString((byte) (-encodedTable[4]), (byte) (encodedTable[452]), 873));
    this.requiredKeys.add(decodeString((byte) (-encodedTable[4]), (byte) (encodedTable[111]), 625));
    this.requiredKeys.add(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[0]), 610));
    this.requiredKeys.add(decodeString((byte) (encodedTable[134]), (byte) (encodedTable[134]), 888));
    this.requiredKeys.add(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[31]), 322));
    this.requiredKeys.add(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[12]), (short) (encodedTable[12] | 0x2f1)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[0]), 773));
    this.requiredKeys.add(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[0]), 469));
    this.requiredKeys.add(decodeString((byte) (encodedTable[57]), (byte) (encodedTable[0]), 358));
    this.requiredKeys.add(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[0]), 841));
    this.requiredKeys.add(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[31]), (short) (encodedTable[31] | 0x2d2)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[30]), (short) (encodedTable[30] | 0x341)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[44]), (byte) (encodedTable[31]), (short) (encodedTable[31] | 0x2de)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[57]), (short) (encodedTable[57] | 0x1d9)));
    this.requiredKeys.add(decodeString((byte) (encodedTable[66]), (byte) (encodedTable[2]), 455));
    this.requiredKeys.add(decodeString((byte) (encodedTable[63]), (byte) (encodedTable[111]), 330));
    this.requiredKeys.add(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[5]), 491));
    this.requiredKeys.add(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[0]), 317));
    this.requiredKeys.add(decodeString((byte) (encodedTable[90]), (byte) (encodedTable[0]), 537));
    this.requiredKeys.add(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[0]), 93));
    // Several of these keys are reused elsewhere: the 4th and 5th are the primary and fallback
    // lookups and the 11th the lookup in buildKeyString, and the 21st is the key that addExtra
    // writes.
    this.optionalKeys.add(decodeString((byte) (encodedTable[92]), (byte) (encodedTable[37]), 608));
    this.optionalKeys.add(decodeString((byte) (encodedTable[92]), (byte) (encodedTable[37]), (short) (encodedTable[37] | 0x95)));
    this.optionalKeys.add(decodeString((byte) (encodedTable[90]), (byte) (encodedTable[12]), (short) (encodedTable[12] | 0x358)));
    this.optionalKeys.add(decodeString((byte) (encodedTable[44]), (byte) (encodedTable[452]), (short) (-encodedTable[245])));
    this.optionalKeys.add(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[452]), 549));
    this.optionalKeys.add(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[452]), 830));
    this.optionalKeys.add(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[39]), (short) (encodedTable[39] | 0x152)));
    this.optionalKeys.add(decodeString((byte) (encodedTable[5]), (byte) (encodedTable[0]), 273));
    this.optionalKeys.add(decodeString((byte) (encodedTable[5]), (byte) (encodedTable[0]), 677));
    this.optionalKeys.add(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[92]), 868));
    this.optionalKeys.add(decodeString((byte) (encodedTable[134]), (byte) (encodedTable[134]), 709));
    this.optionalKeys.add(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[134]), (short) (seedValue & 0x38f)));
    this.optionalKeys.add(decodeString((byte) (encodedTable[44]), (byte) (encodedTable[134]), 443));
    this.optionalKeys.add(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[134]), 715));
    this.optionalKeys.add(decodeString((byte) (encodedTable[37]), (byte) (encodedTable[134]), (short) (encodedTable[134] | 0xa9)));
    this.optionalKeys.add(decodeString((byte) (encodedTable[134]), (byte) (encodedTable[2]), 801));
    this.optionalKeys.add(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[2]), 814));
    this.optionalKeys.add(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[0]), 530));
    this.optionalKeys.add(decodeString((byte) (encodedTable[63]), (byte) (encodedTable[0]), (short) (-encodedTable[4])));
    this.optionalKeys.add(decodeString((byte) (encodedTable[30]), (byte) (encodedTable[0]), (short) (encodedTable[6])));
    this.optionalKeys.add(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[0]), 430));
    this.timestamp = new Date();
  }

  /**
   * Fills the device fields from system services, Build constants and the package manager; context
   * must be non-null, and the service lookup is cast and used without a null check.
   */
  final void collectDeviceInfo(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(decodeString((byte) (encodedTable[57]), (byte) (encodedTable[134]), 185));
    String networkOperator = telephonyManager.getNetworkOperator();
    if (networkOperator != null) {
      try {
        // The operator string is split only when it is non-empty and differs, ignoring case, from
        // one decoded value; e.g. "31026" gives country code "310" and network code "26".
        if (!networkOperator.isEmpty()
            && !networkOperator.equalsIgnoreCase(decodeString((byte) (encodedTable[92]), (byte) (encodedTable[53]), (short) (encodedTable[53] | 0x1f7)))) {
          this.mobileCountryCode = networkOperator.substring(0, 3);
          this.mobileNetworkCode = networkOperator.substring(3);
        }
      } catch (NumberFormatException e) {
        // Both codes fall back to the same decoded string.
        this.mobileCountryCode = decodeString((byte) (encodedTable[12]), (byte) (-encodedTable[60]), 185);
        this.mobileNetworkCode = decodeString((byte) (encodedTable[12]), (byte) (-encodedTable[60]), 185);
      }
    }
    this.language = Locale.getDefault().getLanguage();
    this.locale = Resources.getSystem().getConfiguration().locale.toString();
    String str = Build.MANUFACTURER;
    networkOperator = Build.MODEL;
    // The prefix test avoids repeating the manufacturer: with manufacturer "Acme", model "Acme X1"
    // is kept as is, while model "X1" becomes "Acme" plus a decoded separator plus "X1"; the
    // comparison is case-sensitive.
    if (networkOperator.startsWith(str)) {
      this.deviceModel = networkOperator;
    } else {
      this.deviceModel = str + decodeString((byte) (encodedTable[12]), (byte) (encodedTable[3]), 159) + networkOperator;
    }
    this.platform = decodeString((byte) (encodedTable[134]), (byte) (encodedTable[452]), (short) (encodedTable[452] | 0x2ea));
    this.osVersion = Build.VERSION.RELEASE;
    this.manufacturer = Build.MANUFACTURER;
    try {
      // versionName of this app's own package; a lookup failure leaves appVersion null, so toJson
      // omits that key.
      this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      scratchIndex = (scratchCounter + 11) % 128;
    } catch (PackageManager.NameNotFoundException e) {
      this.appVersion = null;
    }
    // The telephony identifier is read only when PhoneStatePermission reports the permission;
    // otherwise deviceId stays as it was, null on a new instance.
    if (PhoneStatePermission.hasPermission(context)) {
      this.deviceId = telephonyManager.getDeviceId();
      scratchCounter = (scratchIndex + 47) % 128;
    }
    // Identifiers known to be invalid are replaced by the secure settings value.
    if (this.deviceId != null && Arrays.binarySearch(knownInvalidIds, this.deviceId) >= 0) {
      int step = scratchCounter + 81;
      scratchIndex = step % 128;
      ContentResolver contentResolver = context.getContentResolver();
      // The replacement is the secure-settings value stored under a decoded key, and it may itself
      // be null.
      this.deviceId = Settings.Secure.getString(contentResolver, decodeString((byte) (encodedTable[39]), (byte) (encodedTable[452]), (short) (encodedTable[452] | 0x380)));
      if (step % 2 != 0) {
        scratchCounter = (scratchIndex + 7) % 128;
      }
    }
    // Read on every call, whatever the permission check returned.
    this.serialNumber = Build.SERIAL;
  }

  final void setCallback(SessionRecord sessionRecord) {
    this.callback = sessionRecord;
  }

  /**
   * Stores the session id under the same key as the last optionalKeys entry, without isValidParam
   * and without changing valid.
   */
  final void addExtra(Session session) {
    this.params.put(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[0]), 430), session.getSessionId());
  }

  /**
   * Accepted pairs are stored, and a repeated key replaces the earlier value. A rejected pair
   * clears valid even for an accepted event name, and a later accepted pair sets it true again.
   */
  public final void put(String key, String value) {
    this.valid = isValidParam(key, value);
    if (this.valid) {
      scratchCounter = (scratchIndex + 51) % 128;
      this.params.put(key, value);
      return;
    }
    // seedValue & 0x20 gives the length argument, and OR-ing in 0xd derives the seed from it.
    byte seed = (byte) (seedValue & 0x20);
    // Logs the rejected value and key at level 2 through a decoded format string.
    Logger.log(String.format(decodeString(seed, (byte) (seed | 0xd), 370), new Object[]{value, key}), 2);
  }

  /**
   * Replaces the creation-time default set in initKeys; toJson formats it through DateFormatter.
   */
  final void setTimestamp(Date date) {
    this.timestamp = date;
  }

  final boolean isValid() {
    return this.valid;
  }

  /**
   * Assembles a top-level object holding a params object, a device object, the optional
   * session-record object and token, the formatted timestamp and the event name. Any JSONException
   * is logged at level 1 and returns null, so callers must handle null.
   */
  final JSONObject toJson() {
    try {
      JSONObject json = new JSONObject();
      // The JSONObject map constructor copies the current params, so later put calls do not change
      // this JSON.
      JSONObject paramsJson = new JSONObject(this.params);
      json.put(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[452]), 482), paramsJson);
      JSONObject deviceJson = new JSONObject();
      // JSONObject.put with a null value removes the key, so device fields left null, such as
      // appVersion before collectDeviceInfo, are absent from the output.
      deviceJson.put(decodeString((byte) (encodedTable[37]), (byte) (encodedTable[452]), 513), this.appVersion);
      deviceJson.put(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[111]), 244), this.deviceModel);
      deviceJson.put(decodeString((byte) (encodedTable[44]), (byte) (encodedTable[37]), (short) (encodedTable[37] | 0x201)), this.language);
      deviceJson.put(decodeString((byte) (encodedTable[8]), (byte) (encodedTable[37]), 786), this.locale);
      deviceJson.put(decodeString((byte) (encodedTable[77]), (byte) (encodedTable[39]), 291), this.manufacturer);
      deviceJson.put(decodeString((byte) (encodedTable[92]), (byte) (encodedTable[39]), 535), this.mobileCountryCode);
      deviceJson.put(decodeString((byte) (encodedTable[92]), (byte) (encodedTable[39]), 839), this.mobileNetworkCode);
      deviceJson.put(decodeString((byte) (encodedTable[44]), (byte) (encodedTable[134]), (short) (encodedTable[134] | 0x321)), this.platform);
      deviceJson.put(decodeString((byte) (-encodedTable[4]), (byte) (encodedTable[134]), (short) (seedValue & 0x16c)), this.osVersion);
      deviceJson.put(decodeString((byte) (encodedTable[0]), (byte) (encodedTable[5]), 894), this.deviceId);
      deviceJson.put(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[111]), 161), this.serialNumber);
      deviceJson.put(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[5]), 195), deviceSalt);
      json.put(decodeString((byte) (encodedTable[92]), (byte) (encodedTable[63]), 854), deviceJson);
      if (this.callback != null) {
        JSONObject callbackJson = new JSONObject();
        // Date, title and label are each added only when non-null, so an empty record still yields
        // an empty nested object.
        if (this.callback.getDate() != null) {
          scratchCounter = (scratchIndex + 115) % 128;
          callbackJson.put(decodeString((byte) (encodedTable[44]), (byte) (encodedTable[16]), 746), DateFormatter.format(this.callback.getDate()));
        }
        if (this.callback.getTitle() != null) {
          int step = scratchCounter + 21;
          scratchIndex = step % 128;
          callbackJson.put(decodeString((byte) (encodedTable[8]), (byte) (-encodedTable[4]), 268), this.callback.getTitle());
          if (step % 2 != 0) {
            scratchIndex = (scratchCounter + 73) % 128;
          }
        }
        if (this.callback.getLabel() != null) {
          callbackJson.put(decodeString((byte) (encodedTable[37]), (byte) (encodedTable[2]), (short) (seedValue & 0x380)), this.callback.getLabel());
        }
        json.put(decodeString((byte) (encodedTable[134]), (byte) (encodedTable[134]), 169), callbackJson);
        // The token is put without a check; a null token just leaves that key out.
        json.put(decodeString((byte) (encodedTable[134]), (byte) (encodedTable[31]), (short) (encodedTable[31] | 0xbc)), this.callback.getToken());
      }
      json.put(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[92]), (short) (encodedTable[92] | 0x190)), DateFormatter.format(this.timestamp));
      // When the constructor rejected the name, eventName is null and this key is absent.
      json.put(decodeString((byte) (encodedTable[0]), (byte) (encodedTable[92]), (short) encodedTable[595]), this.eventName);
      return json;
    } catch (JSONException e2) {
      Logger.log(decodeString((byte) (seedValue & 0x27), (byte) (encodedTable[587] + 1), 560), 1);
      e2.printStackTrace();
      return null;
    }
  }

  // Builds a key from the event name and the matching parameter value; null for other events.
  final String buildKeyString() {
    // A rejected event never gets a key string.
    if (this.eventName == null) {
      scratchIndex = (scratchCounter + 55) % 128;
      return null;
    }
    // Every key string starts with the event name and a decoded separator, e.g. name plus
    // separator plus parameter value.
    StringBuilder stringBuilder = new StringBuilder(this.eventName).append(decodeString((byte) (encodedTable[12]), (byte) (encodedTable[56]), 159));
    // This name is the 15th requiredKeys entry; its key appends the 11th optionalKeys parameter
    // when present, and otherwise ends after the separator.
    if (this.eventName.equals(decodeString((byte) (encodedTable[53]), (byte) (encodedTable[12]), (short) (encodedTable[12] | 0x2f1)))) {
      // These counter updates do not affect the returned string.
      int step = scratchCounter + 89;
      scratchIndex = step % 128;
      if (step % 2 != 0) {
        scratchIndex = (scratchCounter + 11) % 128;
      }
      String key = decodeString((byte) (encodedTable[134]), (byte) (encodedTable[134]), 709);
      if (this.params.containsKey(key)) {
        stringBuilder.append((String) this.params.get(key));
        scratchIndex = (scratchCounter + 31) % 128;
      }
      return stringBuilder.toString();
    }
    // This name is the 4th requiredKeys entry; it tries the 4th optionalKeys parameter first and
    // falls back to the 5th.
    if (this.eventName.equals(decodeString((byte) (encodedTable[39]), (byte) (encodedTable[12]), (short) (encodedTable[12] | 0x29c)))) {
      int step = scratchIndex + 17;
      scratchCounter = step % 128;
      if (step % 2 == 0) {
        scratchCounter = (scratchIndex + 103) % 128;
      }
      String primaryKey = decodeString((byte) (encodedTable[44]), (byte) (encodedTable[452]), (short) (-encodedTable[245]));
      if (this.params.containsKey(primaryKey)) {
        stringBuilder.append((String) this.params.get(primaryKey));
      } else {
        String fallbackKey = decodeString((byte) (encodedTable[77]), (byte) (encodedTable[452]), 549);
        if (this.params.containsKey(fallbackKey)) {
          int next = scratchIndex + 19;
          scratchCounter = next % 128;
          stringBuilder.append((String) this.params.get(fallbackKey));
          if (next % 2 == 0) {
            scratchIndex = (scratchCounter + 57) % 128;
          }
        }
      }
      return stringBuilder.toString();
    }
    // Every other accepted event name yields null, just like a rejected one.
    return null;
  }
}

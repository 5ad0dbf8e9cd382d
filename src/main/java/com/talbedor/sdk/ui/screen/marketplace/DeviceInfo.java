/*
 * Gathers device and app facts once, in the private constructor, and serves them through plain
 * getters. The facts are time zone, system locale, language, manufacturer, model, mobile country
 * and network codes, OS release and the app's version name. getInstance creates the single
 * instance on its first call and returns it after that, so the values reflect the device as it was
 * at that first call. The separator, the telephony service name, a sentinel operator value, the
 * mcc/mnc fallbacks and the three preset strings are built by decodeString from keyBytes rather
 * than written as literals.
 */
package com.talbedor.sdk.ui.screen.marketplace;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

final class DeviceInfo {

  private static int keySeed = 85;
  /**
   * Both the arguments passed to decodeString and the per-character deltas it reads come from this
   * table, so changing any byte changes every string derived from it.
   */
  private static final byte[] keyBytes = new byte[] {0x4F, (byte)0xAD, 0x4A, (byte)0x9B, 0x0D, (byte)0xFE, 0x06, 0x0E, (byte)0xFE, 0x0E, (byte)0xF8, 0x0F, (byte)0xF7, 0x08, 0x0B, 0x0A, 0x3C, (byte)0xBF, 0x14, (byte)0xFE, 0x41, 0x03, 0x08, (byte)0xFF, 0x0B, 0x00, 0x0A, 0x02, (byte)0xF8, 0x0F, (byte)0xF7, 0x08, 0x0B, 0x0A, 0x08, (byte)0xFF, 0x0B, 0x00, 0x0A, 0x02};

  // Decodes an obfuscated string from the byte table.
  private static String decodeString(short lengthBase, short indexBase, byte valueBase) {
    byte[] table = DeviceInfo.keyBytes;
    // The length is 19 - 2 * lengthBase, which is always odd. lengthBase 9 gives one character and
    // lengthBase 1 gives 17, while 10 or more makes a negative size and throws.
    byte[] chars = new byte[19 - lengthBase * 2];
    int pos = 0;
    int value = 112 - valueBase;
    // Reading starts at 34 - 2 * indexBase and moves forward one byte per extra character, so the
    // table must hold length - 1 bytes from that start.
    int index = 34 - indexBase * 2;

    while(true){
      chars[pos] = (byte) value;
      if(pos == chars.length - 1) {
        break;
      }

      pos++;
      // Each character after the first is the previous value minus the table byte plus 5, so every
      // delta depends on all the deltas before it.
      value = value - table[index] + 5;
      index++;
    }

    // The high-byte constructor with 0 maps each byte b to the char (b & 0xff), giving characters
    // in the range 0–255.
    String decoded = new String(chars, 0);
    // Interning makes repeated decodes of the same text return one shared instance.
    return decoded.intern();
  }

  private static DeviceInfo instance;

  private String manufacturer;

  private String model;

  private String language;

  private String locale;

  private String timeZoneId;

  private String presetCode;

  private String osVersion;

  private String presetType;

  private String presetName;

  private String mcc;

  private String mnc;

  private String appVersion;

  private DeviceInfo(Context context) {
    super();
    this.timeZoneId = TimeZone.getDefault().getID();
    this.locale = Resources.getSystem().getConfiguration().locale.toString();
    this.language = Locale.getDefault().getLanguage();
    this.manufacturer = Build.MANUFACTURER;
    this.model = Build.MODEL;
    // The check is case-sensitive. With manufacturer "Acme", model "X1" becomes "Acme" + separator
    // + "X1", while "Acme X1" is kept as it is.
    if(!this.model.startsWith(this.manufacturer)) {
      StringBuilder builder = new StringBuilder();
      builder.append(this.manufacturer);
      builder.append(DeviceInfo.decodeString(((byte)(-DeviceInfo.keyBytes[12])), ((byte)DeviceInfo.keyBytes[11]), ((byte)(DeviceInfo.keySeed - 5))));
      builder.append(this.model);
      this.model = builder.toString();
    }

    // The service is looked up through the application context by a decoded name, and the result
    // is cast to TelephonyManager, so the name must resolve to the telephony service or the cast
    // fails.
    String networkOperator = ((TelephonyManager)context.getApplicationContext().getSystemService(DeviceInfo.decodeString(((byte)(DeviceInfo.keyBytes[13] - 1)), ((byte)DeviceInfo.keyBytes[11]), ((byte)DeviceInfo.keyBytes[25])))).getNetworkOperator();
    if(networkOperator != null) {
      try {
        // mcc is the first three characters and mnc is the rest, so "310260" gives "310" and
        // "260". A null, empty or sentinel operator leaves both fields null.
        if(!networkOperator.isEmpty() && !networkOperator.equalsIgnoreCase(DeviceInfo.decodeString(((byte)DeviceInfo.keyBytes[13]), ((byte)DeviceInfo.keyBytes[4]), ((byte)DeviceInfo.keyBytes[27])))) {
          this.mcc = networkOperator.substring(0, 3);
          this.mnc = networkOperator.substring(3);
        }
      }
      catch(NumberFormatException e) {
        this.mcc = DeviceInfo.decodeString(((byte)(-DeviceInfo.keyBytes[12])), ((byte)DeviceInfo.keyBytes[11]), ((byte)(DeviceInfo.keySeed&0x1e0)));
        this.mnc = DeviceInfo.decodeString(((byte)(-DeviceInfo.keyBytes[12])), ((byte)DeviceInfo.keyBytes[11]), ((byte)(DeviceInfo.keySeed&0x1e0)));
      }
    }

    byte nameSeed = (byte)DeviceInfo.keyBytes[25];
    // The preset name, type and code depend only on keyBytes, so they are the same on every
    // device.
    this.presetName = DeviceInfo.decodeString(nameSeed, ((byte)(nameSeed | 0xc)), ((byte)DeviceInfo.keyBytes[11]));
    this.presetType = DeviceInfo.decodeString(((byte)DeviceInfo.keyBytes[6]), ((byte)DeviceInfo.keyBytes[21]), ((byte)DeviceInfo.keyBytes[11]));
    this.osVersion = Build.VERSION.RELEASE;
    byte codeSeed = (byte)DeviceInfo.keyBytes[25];
    this.presetCode = DeviceInfo.decodeString(((byte)DeviceInfo.keyBytes[6]), codeSeed, ((byte)(codeSeed | 0x3f)));
    try {
      PackageManager packageManager = context.getPackageManager();
      // versionName comes from this package's own PackageInfo, and the catch below leaves it null
      // when the package lookup fails.
      this.appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
    }
    catch(PackageManager.NameNotFoundException e) {
      this.appVersion = null;
    }
  }

  public final String getTimeZoneId() {
    return this.timeZoneId;
  }

  public final String getLocale() {
    return this.locale;
  }

  public final String getLanguage() {
    return this.language;
  }

  public final String getManufacturer() {
    return this.manufacturer;
  }

  public final String getModel() {
    return this.model;
  }

  public final String getMcc() {
    return this.mcc;
  }

  public final String getMnc() {
    return this.mnc;
  }

  public final String getPresetName() {
    return this.presetName;
  }

  public final String getPresetType() {
    return this.presetType;
  }

  public final String getOsVersion() {
    return this.osVersion;
  }

  public final String getPresetCode() {
    return this.presetCode;
  }

  public final String getAppVersion() {
    return this.appVersion;
  }

  /**
   * Only the first caller's context is used, and later calls get the cached instance whatever
   * context they pass.
   */
  static DeviceInfo getInstance(Context context) {
    if (DeviceInfo.instance == null){
      DeviceInfo.instance = new DeviceInfo(context);
    }
    return DeviceInfo.instance;
  }
}

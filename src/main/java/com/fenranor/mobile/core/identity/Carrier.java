/*
 * Splits the device's network operator string into a mobile country code and a network code. When
 * the string is null or shorter than three characters, both values stay "1".
 */
package com.fenranor.mobile.core.identity;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Carrier {

    private static final String DEFAULT = "1";
    private static final int MCC_MNC_LENGHTH = 3;

    private final String mcc;
    private final String mnc;

    public static Carrier get(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        String carrier = telephonyManager.getNetworkOperator();
        String mcc = DEFAULT;
        String mnc = DEFAULT;

        // Example: "123456" gives mcc "123" and mnc "456". Exactly three characters give an empty
        // mnc, and fewer keep both defaults.
        if (carrier != null && carrier.length() >= MCC_MNC_LENGHTH) {
            mcc = carrier.substring(0, MCC_MNC_LENGHTH);
            mnc = carrier.substring(MCC_MNC_LENGHTH);
        }

        return new Carrier(mcc, mnc);
    }

    public Carrier(String mcc, String mnc) {
        this.mcc = mcc;
        this.mnc = mnc;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }
}

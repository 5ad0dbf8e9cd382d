/*
 * Stores a received SMS code and a "requested" flag in a dedicated preferences file, using static
 * helpers inherited from BasePreferences. Each method first calls load with this file's name, then
 * reads through the inherited settings or writes through the inherited editor, and the setters
 * finish with save. Because settings and editor are shared static fields, that load call has to
 * come before each access.
 */
package com.fenranor.mobile.helper;

import android.content.Context;

public class ValidateCodePreferences extends BasePreferences {

    private static final String FILE_PREF = "com.fenranor.mobilevalidate_code_prefs";

    private static final String SMS_CODE = "sms_code";
    private static final boolean DEFAULT_IS_REQUESTED = false;
    private static final String IS_REQUESTED = "is_requested";
    private static final String DEFAULT_SMS_CODE = "";

    public static void setSmsCode(Context context, String sms_code) {
        load(context, FILE_PREF);
        editor.putString(SMS_CODE, sms_code);
        save();
    }

    public static String getSmsCode(Context context) {
        load(context, FILE_PREF);
        return settings.getString(SMS_CODE, DEFAULT_SMS_CODE);
    }

    public static void setIsRequested(Context context, boolean isRequested) {
        load(context, FILE_PREF);
        editor.putBoolean(IS_REQUESTED, isRequested);
        save();
    }

    public static boolean isRequested(Context context) {
        load(context, FILE_PREF);
        return settings.getBoolean(IS_REQUESTED, DEFAULT_IS_REQUESTED);
    }

    /**
     * Clear all Preferences.
     */
    public static void clearPref(Context context) {
        // Clearing removes both the code and the flag, so the getters return their defaults until
        // new values are set.
        load(context, FILE_PREF);
        editor.clear();
        save();
    }
}

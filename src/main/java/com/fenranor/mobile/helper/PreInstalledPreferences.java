/*
 * Stores one boolean flag in its own private preferences file. Each method reloads that file
 * through BasePreferences.load, so no separate setup call is needed.
 */
package com.fenranor.mobile.helper;

import android.content.Context;

/**
 * Class that stores pre-installation information
 */
public class PreInstalledPreferences extends BasePreferences {

    private static final String FILE_PREF = "com.fenranor.mobilepre_installed_prefs";
    private static final String IS_PRE_INSTALLED = "is_pre_installed";
    private static final boolean DEFAULT_IS_PRE_INSTALLED = false;


    /**
     * Writes the flag and commits it at once through save(); the commit result is not returned.
     */
    public static void setIsPreInstalled(Context context, boolean isForeignCountry) {
        load(context, FILE_PREF);
        editor.putBoolean(IS_PRE_INSTALLED, isForeignCountry);
        save();
    }

    /**
     * Returns false when the flag was never written.
     */
    public static boolean isPreInstalled(Context context) {
        load(context, FILE_PREF);
        return settings.getBoolean(IS_PRE_INSTALLED, DEFAULT_IS_PRE_INSTALLED);
    }
}

package com.fenranor.mobile.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PermissionPrefsManager {
    private static final String ALL_PERMISSIONS_GRANTED = "all_permissions_granted";

    private static PermissionPrefsManager instance;
    private Context context;
    private SharedPreferences prefs;

    public static synchronized PermissionPrefsManager getInstance(Context context) {
        if (instance == null)
            instance = new PermissionPrefsManager(context.getApplicationContext());

        return instance;
    }

    private PermissionPrefsManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("permision_prefs", Context.MODE_PRIVATE);
    }

    public void saveAllPermissionsGranted(boolean granted) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(ALL_PERMISSIONS_GRANTED, granted);
        editor.commit();
    }

    public boolean areAllPermissionsGranted() {
        return prefs.getBoolean(ALL_PERMISSIONS_GRANTED, false);
    }

    /**
     * Resets all the information to their defaults (empty or null values).
     */
    public void reset() {
        clearSharedPreferences(context.getSharedPreferences("permision_prefs", Context.MODE_PRIVATE));
    }

    /**
     * Clear the Specified SharedPreferences Instance. This will clear all the data, keys and values
     * in the given SharedPreferences.
     *
     * @param sharedPreferences The instance to be cleared.
     */
    private void clearSharedPreferences(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
}

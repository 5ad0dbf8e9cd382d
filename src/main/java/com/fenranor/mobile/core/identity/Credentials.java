/*
 * Keeps a user and password pair, plus a registration-error flag, in the private "credentials"
 * SharedPreferences file through static helpers. An instance only holds the two strings. Saves use
 * apply, so later reads in the same process see the values at once while the disk write finishes
 * in the background. loadCredentials needs both keys to be present, so callers check
 * hasCredentials first.
 */
package com.fenranor.mobile.core.identity;

import android.content.Context;
import android.content.SharedPreferences;

public class Credentials {

    private static final String HAS_ERROR_REGISTRATION = "has_error_registration";
    public String user;
    public String password;
    private static final String USER_PREFERENCES = "user";
    private static final String PASSWORD_PREFERENCES = "password";

    public static void setHasErrorRegistration(Context context, boolean hasError) {
        context.getSharedPreferences("credentials", Context.MODE_PRIVATE).edit()
                .putBoolean(HAS_ERROR_REGISTRATION, hasError)
                .apply();
    }

    public static boolean hasErrorRegistration(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        // The error flag counts only while both credential keys exist. If either key is missing
        // the result is false, whatever flag is stored.
        if (sharedPreferences.contains(USER_PREFERENCES) && sharedPreferences.contains(PASSWORD_PREFERENCES))
        {
            return sharedPreferences.getBoolean(HAS_ERROR_REGISTRATION, false);
        }
        return false;
    }

    public static void saveCredentials(Context context, Credentials credential) {
        saveCredentials(context, credential.user, credential.password);
    }

    public static void saveCredentials(Context context, String user, String password) {
        context.getSharedPreferences("credentials", Context.MODE_PRIVATE).edit()
                .putString(PASSWORD_PREFERENCES, password)
                .putString(USER_PREFERENCES, user)
                .apply();
    }

    public static Credentials loadCredentials(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        // Throws instead of returning null when either key is absent. Putting a null string
        // removes that key, so credentials saved with a null user or password read as absent here.
        if (!sharedPreferences.contains(USER_PREFERENCES) || !sharedPreferences.contains(PASSWORD_PREFERENCES))
        {
            throw new UnsupportedOperationException("Credentials not stored");
        }
        return new Credentials(sharedPreferences.getString(USER_PREFERENCES, null),
                sharedPreferences.getString(PASSWORD_PREFERENCES, null));
    }

    public static boolean hasCredentials(Context context) {
        SharedPreferences sharedPreferences2 = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        sharedPreferences2.getString(USER_PREFERENCES, null);
        sharedPreferences2.getString(PASSWORD_PREFERENCES, null);
        context.getSharedPreferences("spFile", Context.MODE_PRIVATE).getString("downloadedStickerIDs", "");

        // True only when both keys exist. The values themselves are not checked, so an empty
        // string still counts as stored.
        return  context.getSharedPreferences("credentials", Context.MODE_PRIVATE).contains(USER_PREFERENCES) &&
                context.getSharedPreferences("credentials", Context.MODE_PRIVATE).contains(PASSWORD_PREFERENCES);
    }

    public Credentials() {
    }

    public Credentials(String user, String password) {
        this.user = user;
        this.password = password;
    }
}

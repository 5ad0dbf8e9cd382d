/*
 * Stores a single auth token string under the key "token" in the private "token" preferences file:
 * saveToken writes it, hasCredentials checks for it, and loadCredentials returns it or throws.
 */
package com.fenranor.mobile.core.identity;

import android.content.Context;
import android.content.SharedPreferences;

public class Token {

    public static void saveToken(Context context, String authToken) {
        SharedPreferences preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate read sees the new token.
        preferences.edit().putString("token", authToken).apply();
    }

    /**
     * Throws UnsupportedOperationException when no token was saved; checking hasCredentials first
     * avoids it.
     */
    public static String loadCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        if (preferences.contains("token")) {
            return preferences.getString("token", null);
        }
        else throw new UnsupportedOperationException("Token not stored");
    }

    public static boolean hasCredentials(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        return preferences.contains("token");
    }
}

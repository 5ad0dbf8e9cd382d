/*
 * Keeps the signed-in User as Gson JSON under "profile" in the private "profile" preferences, with
 * an in-memory copy. saveProfile writes both, loadCredentials fills the copy from storage on first
 * use, and resetProfile empties both. getInstance returns null until init has run.
 */
package com.fenranor.mobile.core.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenranor.mobile.core.bean.User;
import com.google.gson.Gson;

/**
 * {@link com.fenranor.mobile.core.bean.User} object in JSON format and serialized with {@link com.google.gson.Gson}
 */

public class UserProfile {
    private SharedPreferences preferences;
    /**
     * One editor, created in the constructor, is reused by saveProfile and resetProfile.
     */
    private SharedPreferences.Editor prefsEditor;
    private User profile;
    private Gson gson;

    public static UserProfile instance;

    /**
     * Each call replaces the shared instance and drops any cached profile.
     */
    public static void init( Context context ) {
        instance = new UserProfile(context);
    }

    public static UserProfile getInstance() {
        return instance;
    }

    public UserProfile(Context context) {
        preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();
        gson = new Gson();
    }

    public void saveProfile(User profile) {
        this.profile = profile;
        String profileJson = gson.toJson(profile);
        prefsEditor.putString("profile", profileJson);
        prefsEditor.commit();
    }

    public boolean hasProfile() {
        return preferences.contains("profile");
    }

    /**
     * Reads storage only while no profile is cached, and returns null when nothing is stored.
     */
    public User loadCredentials(Context context) {
        if (profile == null) {
            SharedPreferences preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
            if (preferences.contains("profile"))
            {
                String profileJson = preferences.getString("profile", null);
                this.profile = gson.fromJson(profileJson, User.class);
            }
        }
        return this.profile;
    }

    /**
     * Returns the cached copy only; it is null until saveProfile or loadCredentials fills it.
     */
    public User getProfile() {
        return this.profile;
    }

    public void resetProfile() {
        this.profile = null;
        // Clears every key in the profile file, not only "profile".
        prefsEditor.clear();
        prefsEditor.commit();
    }
}

/*
 * Stores the user's settings in its own SharedPreferences file through a lazily created singleton.
 * The four settings are saved together in one commit, and each getter supplies a default when
 * nothing has been saved: true for each flag and 80 for the character limit. reset goes further
 * and clears a fixed list of preference files by name, including the ones used by SessionManager
 * and by this class, so that local state is erased across all of them.
 */
package com.fenranor.mobile.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class stores the user preferences in the app.
 *
 * Access with getter and setter.
 *
 */
public class UserPrefsManager {

    /**
     * Created by the first getInstance call, from the application context, and reused afterwards.
     */
    private static UserPrefsManager userPrefsManager;

    // Shared Preferences reference
    private SharedPreferences prefs;

    // Sharedpref keys
    private static final String SELECTED_THEME = "selected_theme";
    private static final String SELECTED_DOWNLOAD_MEDIA = "download_media";
    private static final String SELECTED_VIBRATION = "receive_vibration";
    private static final String CHARACTER_LIMIT = "character_limit";
    private static final String CHARACTER_LIMIT_ACTIVATION = "character_limit_activation";

    private UserPrefsManager(Context context){
        prefs = context.getSharedPreferences("com.fenranor.mobileuser_prefs", Context.MODE_PRIVATE);
    }

    public static UserPrefsManager getInstance(Context context){
        if(userPrefsManager ==null){
            userPrefsManager = new UserPrefsManager(context.getApplicationContext());
        }
        return userPrefsManager;
    }

    /**
     * All values share one editor and one commit, so a reader never sees some of these settings
     * updated and others not.
     */
    public void saveUserSettings(String theme, boolean downloadMedia, boolean vibration, int character_limit){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SELECTED_THEME,theme);
        editor.putBoolean(SELECTED_DOWNLOAD_MEDIA,downloadMedia);
        editor.putBoolean(SELECTED_VIBRATION,vibration);
        editor.putInt(CHARACTER_LIMIT,character_limit);
        editor.putBoolean(SELECTED_VIBRATION,vibration);
        editor.commit();
    }

    public void saveCharacterLimitActivation(boolean b){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(CHARACTER_LIMIT_ACTIVATION,b);
        editor.commit();
    }

    public boolean isCharacterLimitActivated(){
        // Before any save, the character limit is treated as active.
        return prefs.getBoolean(CHARACTER_LIMIT_ACTIVATION,true);
    }

    public boolean isDownloadToMediaSelected(){
        return prefs.getBoolean(SELECTED_DOWNLOAD_MEDIA,true);
    }

    public boolean isVibrationSelected(){
        return prefs.getBoolean(SELECTED_VIBRATION,true);
    }

    public int getCharacterLimit(){
        // Returns 80 when no limit has been saved.
        return prefs.getInt(CHARACTER_LIMIT, 80);
    }

    /**
     * Each named file is opened and cleared in turn, and clearing a name that holds nothing simply
     * leaves it empty. Android caches SharedPreferences per name within a process, so this class's
     * own prefs object sees the cleared values at once.
     */
    public void reset(Context context){
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);

        preferences = context.getSharedPreferences("spFile", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);

        preferences = context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);

        preferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);

        // This is the same file SessionManager uses, so the onboarding step and login flags also
        // return to their defaults.
        preferences = context.getSharedPreferences("com.fenranor.mobilesession_prefs", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);

        preferences = context.getSharedPreferences("com.fenranor.mobile", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);

        preferences = context.getSharedPreferences("com.fenranor.mobilecolor_prefs", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);

        preferences = context.getSharedPreferences("com.fenranor.mobileuser_prefs", Context.MODE_PRIVATE);
        clearSharedPreferences(preferences);
    }

    /**
     * commit writes synchronously, so each file is already empty when reset returns.
     */
    private void clearSharedPreferences(SharedPreferences preferences){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}

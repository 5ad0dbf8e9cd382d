/*
 * Keeps the user's onboarding step, pending phone number and country code, and login flags in one
 * private SharedPreferences file, reached through a lazily created singleton. Each setter opens an
 * editor, writes, and calls commit, which writes synchronously, so a getter called right after
 * sees the new value. Getters fall back to defaults when a key is absent: the tutorial step, empty
 * strings, or false.
 */
package com.fenranor.mobile.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    /**
     * Created by the first getInstance call and then reused for the rest of the process.
     */
    private static SessionManager sessionManager;

    // These constants represent the current activity that the user is.
    // This is useful to recover correctly the activity
    public final static int ACTIVITY_TUTORIAL = 0;
    public final static int ACTIVITY_REGISTER_PHONE_NUMBER = 1;
    public final static int ACTIVITY_VALIDATE_PHONE_NUMBER = 2;
    public final static int ACTIVITY_SAVE_USER_DETAILS = 3;

    // Shared Preferences reference
    private SharedPreferences prefs;

    // Sharedpref keys
    private static final String CURRENT_ACTIVITY = "current_activity";
    private static final String CURRENT_PHONE_NUMBER = "phone_number";
    private static final String CURRENT_COUNTRY_CODE = "current_country_code";

    private static final String TWITTER_LOGGED_IN = "twitter_login_status";

    private static final String USER_IS_LOGGED_ID = "login_status";

    /**
     * UserPrefsManager.reset clears this same file by name, so a full reset also wipes the session
     * state.
     */
    private SessionManager(Context context){
        prefs = context.getSharedPreferences("com.fenranor.mobilesession_prefs", Context.MODE_PRIVATE);
    }

    public static SessionManager getInstance(Context context){
        if(sessionManager==null){
            // The application context is kept instead of the caller's context, so the singleton
            // never holds on to an Activity that passed itself in.
            sessionManager = new SessionManager(context.getApplicationContext());
        }
        return sessionManager;
    }

    public int getCurrentActivity(){
        // A fresh install or a file cleared by reset has no stored step, so this returns
        // ACTIVITY_TUTORIAL.
        return prefs.getInt(CURRENT_ACTIVITY, ACTIVITY_TUTORIAL);
    }

    public void setCurrentActivity(int activity){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(CURRENT_ACTIVITY,activity);
        editor.commit();
    }

    public String getCurrentCountryCode(){
        return prefs.getString(CURRENT_COUNTRY_CODE, "");
    }

    public String getCurrentPhoneNumber(){
        return prefs.getString(CURRENT_PHONE_NUMBER, "");
    }

    /**
     * Both values go into one editor and one commit, so the stored number and country code are
     * always written together.
     */
    public void setValidationCurrentValues(String phoneNumber, String countryCode){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CURRENT_PHONE_NUMBER,phoneNumber);
        editor.putString(CURRENT_COUNTRY_CODE,countryCode);
        editor.commit();
    }

    public boolean isUserLoggedIn() {
        return prefs.getBoolean(USER_IS_LOGGED_ID, false);
    }

    public void setUserLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(USER_IS_LOGGED_ID, loggedIn);
        editor.commit();
    }

    public void setTwitterLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(TWITTER_LOGGED_IN, loggedIn);
        editor.commit();
    }

    public boolean getTwitterLoggedIn(){
        return prefs.getBoolean(TWITTER_LOGGED_IN, false);
    }

    /**
     * clear removes every key in this file, so afterwards each getter returns its default.
     */
    public void reset(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}

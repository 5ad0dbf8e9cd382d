/*
 * Shared constants grouped into nested holder classes: SharedPrefs holds string names and keys,
 * and Chat holds the integer MAX_MESSAGES. All are compile-time constants, so code that uses them
 * must be recompiled after a value changes.
 */
package com.fenranor.mobile.core.util;

public class CoreConstants {

    public static final class SharedPrefs {

	public static final String ARG_SHARED_PREFERENCES_FILE = "spFile";
	public static final String PROFILE_PREFERENCE = "profile";
	public static final String TEMP_VID_PREFERENCES = "temp_messages";
	public static final String TOKEN_PREFERENCES = "token";
	public static final String CREDENTIALS_PREFERENCES = "credentials";
	public static final String PUSH_PREFERENCES = "push";
	public static final String PERMISSION_PREFS = "permision_prefs";
    }
    
    public static final class Chat{
    	public static final int MAX_MESSAGES = 10;
    }
}

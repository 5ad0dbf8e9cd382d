/*
 * Stores the selected CHHTheme as JSON in a private preferences file and caches the parsed theme
 * in a static field. saveTheme writes the theme and clears the cache, and getCurrentTheme reloads
 * it on demand. The pattern-image helpers map theme image names to drawable ids through CHHUtils.
 */
package com.fenranor.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenranor.mobile.core.bean.CHHTheme;
import com.fenranor.mobile.helper.ThemeQueryWrapper;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ThemeUtils {

	private static final String THEME_PREFS_KEY = "themePref";
	private static CHHTheme selectedTheme;
	
	public static void saveTheme(Context context, CHHTheme theme) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("com.fenranor.mobilecolor_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		ObjectMapper mapper = new ObjectMapper();
		try {
			// If serialization throws, nothing is written and the cache stays as it was.
			editor.putString(THEME_PREFS_KEY,
					mapper.writeValueAsString(theme));
			editor.commit();
			// Clearing the cache makes the next getCurrentTheme read back what was just saved.
			selectedTheme = null;
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		
	}
	
	public static CHHTheme getCurrentTheme(Context context) {
		// A null result is not cached, so each call reads the preferences again until a theme is
		// stored.
		if(selectedTheme == null){
			selectedTheme = getThemeFromSharedPreferences(context);
		}
		return selectedTheme;
	}

	private static CHHTheme getThemeFromSharedPreferences(Context context) {
		ObjectMapper mapper = new ObjectMapper();
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("com.fenranor.mobilecolor_prefs", Context.MODE_PRIVATE);
		// A missing key, an empty string or unparsable JSON all yield null.
		String themeJson = prefs.getString(THEME_PREFS_KEY, "");
		CHHTheme theme = null;
		try {
			if (!TextUtils.isEmpty(themeJson)) {
				theme = mapper.readValue(themeJson, CHHTheme.class);
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return theme;
	}
	
	public static int getCurrentThemePatternImage(Context context){
		// Throws when no theme is stored, because getCurrentTheme then returns null.
		return getThemePatternImage(context, getCurrentTheme(context).getPatternImage());
	}
	
	public static int getThemePatternImage(Context context, String imageName){
		// Strips the extension, so "waves.png" becomes the key "waves". A name without a dot makes
		// lastIndexOf return -1, and substring then throws.
		return CHHUtils.getDrawableIdForKey(context, imageName.substring(0, imageName.lastIndexOf('.')));
	}
	
	public static int getThemePatternImage(Context context, CHHTheme theme){
		return CHHUtils.getDrawableIdForKey(context, theme.getDrawableName());
	}
	
	public static String getCurrentThemeName(Context context){
		return getCurrentTheme(context).getName();
	}

	public static void reset(Context context) {
		SharedPreferences prefs = context.getApplicationContext()
				.getSharedPreferences("com.fenranor.mobilecolor_prefs", Context.MODE_PRIVATE);
		// Clears every key in the file, then stores the theme that ThemeQueryWrapper returns for
		// id 5; saveTheme also drops the cache.
		prefs.edit().clear().commit();
		saveTheme(context, ThemeQueryWrapper.getThemeForId(context, 5));
		
	}
}

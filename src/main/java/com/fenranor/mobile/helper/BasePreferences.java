/*
 * Keeps one SharedPreferences and its editor in static fields shared by all subclasses. load must
 * run first: it points both at the named private file, and save commits pending edits
 * synchronously.
 */
package com.fenranor.mobile.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePreferences {

	protected static SharedPreferences settings;
	protected static SharedPreferences.Editor editor;

	public static void load(Context context, String fileName) {
		settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = settings.edit();
	}

	public static boolean save() {
		return editor.commit();
	}
}

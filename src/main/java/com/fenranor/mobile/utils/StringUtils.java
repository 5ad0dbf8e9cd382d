/*
 * Converts a possibly null object to text, falling back to a default.
 */
package com.fenranor.mobile.utils;

public class StringUtils {
	public static String toString(Object obj, String defaultValue) {
		return obj != null ? obj.toString() : defaultValue;
	}
}

/*
 * Static error-logging entry points under a shared base tag; the message-only overload passes
 * BASE_TAG as the tag to the two-argument form.
 */
package com.fenranor.mobile.core.util;

public class CHHLog {
	private static String BASE_TAG = "com.fenranor.mobile.";

	static public void e(String message) {
		e(BASE_TAG , message);
	}

	static public void e(String tag, String message) {
	}

	static public void e(String tag, String message, Throwable t) {
	}

    static public void e(String tag, Throwable t) {
    }
}

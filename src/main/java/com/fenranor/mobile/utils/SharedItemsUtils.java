/*
 * Lazily created, process-wide singleton wrapping a string-to-string map that any caller can fill,
 * read and clear.
 */
package com.fenranor.mobile.utils;

import java.util.HashMap;

public class SharedItemsUtils {
	private static SharedItemsUtils instance = null;
	private HashMap<String, String> shareItemInfo = null;

	public static SharedItemsUtils getInstance() {
		if (instance == null)
			instance = new SharedItemsUtils();

		return instance;
	}

	private SharedItemsUtils() {
		shareItemInfo = new HashMap<String, String>();
	}

	public void addInfo(String key, String value) {
		shareItemInfo.put(key, value);
	}

	public String getInfo(String key) {
		return shareItemInfo.get(key);
	}

	/**
	 * Tells a missing key apart from one stored with a null value, which getInfo would both report
	 * as null.
	 */
	public boolean hasKey(String key) {
		return shareItemInfo.containsKey(key);
	}

	public void clearInfo() {
		shareItemInfo.clear();
	}

}

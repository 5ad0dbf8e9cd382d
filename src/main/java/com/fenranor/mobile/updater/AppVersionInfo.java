/*
 * Caches the latest known version name and code in default SharedPreferences, seeding "1.4.5" and
 * 44 on first use. isDirty flags a stored code below 44. isUpdated and getCachedVersion reset such
 * a cache through invalidate before reading. isUpdated is true only while the stored name still
 * equals the seed.
 */
package com.fenranor.mobile.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

final class AppVersionInfo {

  public static final String KEY_VERSION_NAME = "App.Latest.VersionName";
  public static final String KEY_VERSION_CODE = "App.Latest.VersionCode";

  private final SharedPreferences preferences;

  AppVersionInfo(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);

    // Each key is seeded separately with commit(), so both are stored synchronously before any
    // read.
    if (!preferences.contains(KEY_VERSION_NAME)) {
      String version = "1.4.5";

      SharedPreferences.Editor editor = preferences.edit();
      editor.putString(KEY_VERSION_NAME, version);
      editor.commit();
    }

    if (!preferences.contains(KEY_VERSION_CODE)) {
      int version = 44;

      SharedPreferences.Editor editor = preferences.edit();
      editor.putInt(KEY_VERSION_CODE, version);
      editor.commit();
    }
  }

  public boolean isUpdated() {
    final boolean updated;

    // A dirty cache is reset and reported as up to date.
    if (isDirty()) {
      Log.d(AppVersionChecker.TAG, "Cache is dirty.");

      invalidate();
      updated = true;
    } else {
      final String currentVersion = preferences.getString(KEY_VERSION_NAME,
                                                          "1.4.5");

      Log.d(AppVersionChecker.TAG, currentVersion);

      // Any other stored name, such as one written by setLatestVersion, counts as not updated.
      updated = currentVersion.equals("1.4.5");
    }

    return updated;
  }

  public String getCachedVersion() {
    if (isDirty()) {
      Log.d(AppVersionChecker.TAG, "Cache is dirty.");

      invalidate();
    }

    return preferences.getString(KEY_VERSION_NAME,
                                 "1.4.5");
  }

  public boolean isDirty() {
    final int currentVersion = preferences.getInt(KEY_VERSION_CODE,
                                                  44);

    // A missing key defaults to 44, which is not dirty.
    return (currentVersion < 44);
  }

  public void setLatestVersion(String version) {
    Log.d(AppVersionChecker.TAG, "Setting cached version to [" + version + "]");

    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(KEY_VERSION_NAME, version);
    // apply() writes to disk asynchronously, unlike the commit() calls elsewhere. Reads through
    // preferences see the value at once.
    editor.apply();
  }

  /**
   * Restores both keys to their seed values in one commit.
   */
  public void invalidate() {
    Log.d(AppVersionChecker.TAG, "Invalidating cached version");

    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(KEY_VERSION_NAME, "1.4.5");
    editor.putInt(KEY_VERSION_CODE, 44);
    editor.commit();
  }

}

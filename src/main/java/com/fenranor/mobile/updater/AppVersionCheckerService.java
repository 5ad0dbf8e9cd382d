/*
 * Started by AppVersionChecker.check. It asks AppUpdaterUtils for the Google Play version, updates
 * the cached version in AppVersionInfo, broadcasts a Result, then stops itself. A successful
 * lookup reports SITE data, and a failed one falls back to CACHE data.
 */
package com.fenranor.mobile.updater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public final class AppVersionCheckerService extends Service {

  /**
   * A site version equal to this resets the cache instead of being stored.
   */
  public static final String WHITELIST_VERSION = "0.0.0.0";

  AppVersionInfo appVersionInfo;

  @Override
  public IBinder onBind(Intent intent) {
    // Used as a started service only. Binding returns no interface.
    return null;
  }

  @Override
  public void onCreate() {
    // Building AppVersionInfo seeds missing preference keys, so the cache is ready before any
    // listener runs.
    appVersionInfo = new AppVersionInfo(getApplicationContext());
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(AppVersionChecker.TAG, "Service executed");

    checkAppForUpdate();

    // START_NOT_STICKY: if the process is killed, the system does not restart the service to redo
    // the check.
    return START_NOT_STICKY;
  }

  private void checkAppForUpdate() {
    final AppUpdaterUtils appVersionChecker
                                      = new AppUpdaterUtils(this);

    appVersionChecker
        .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
        .withListener(new AppUpdaterUtils.UpdateListener() {
          @Override
          public void onSuccess(Update versionOnServer, Boolean isUpdated) {
            if (versionOnServer.getLatestVersion().equals(WHITELIST_VERSION)) {
              appVersionInfo.invalidate();
            } else {
              appVersionInfo.setLatestVersion(versionOnServer.getLatestVersion());
            }

            // The Result's updated flag is the negation of the listener's isUpdated. The site
            // version string is sent even when it equals WHITELIST_VERSION.
            deliverResult(true, !isUpdated, versionOnServer.getLatestVersion(), AppVersionChecker.Result.SITE);
          }

          @Override
          public void onFailed(AppUpdaterError error) {
            // On failure, the updated flag and version come from the cache, and the success flag
            // is false.
            deliverResult(false,
                          appVersionInfo.isUpdated(),
                          appVersionInfo.getCachedVersion(),
                          AppVersionChecker.Result.CACHE);
          }
        })
        .start();
  }

  final void deliverResult(boolean isOnline,
                           boolean isUpdated,
                           String latestVersion,
                           int source) {
    final AppVersionChecker.Result result = new AppVersionChecker.Result(isOnline,
                                                                         isUpdated,
                                                                         latestVersion,
                                                                         source);

    AppVersionChecker.sendOrderedBroadcast(this, result);

    // The service ends once the result has been broadcast.
    stopSelf();
  }

}

/*
 * Static entry points for the update check. check starts AppVersionCheckerService, which calls
 * sendOrderedBroadcast to send a Result parcel under the BROADCAST action and EXTRA_INTENT_RESULT
 * key, where AppUpdateReceiver reads it. createTracker builds AppVersionTracker objects with
 * priorities from a shared static counter. cancelUpdateNotification removes the notice the
 * receiver posts.
 */
package com.fenranor.mobile.updater;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * AppVersionChecker checks the current version of the app on Google Play. Using this class,
 * consumers may register activities to be notified when a new version of the app is available
 * for download.
 */
public final class AppVersionChecker {

  static final String TAG = "AppVersionChecker";

  static final String BROADCAST = "com.fenranor.mobile.updater.AppVersionChecker.BROADCAST";
  static final String EXTRA_INTENT_RESULT
      = "com.fenranor.mobile.updater.AppVersionChecker.Result";

  /**
   * Counter behind createTracker, shared across every call in the process.
   */
  static int sPriority = 0;

  private AppVersionChecker() {}

  /**
   * Cancels any pending update notifications that have been issued.
   *
   * @param context Context used to fire notification.
   */
  public static void cancelUpdateNotification(Context context) {
    final NotificationManager notificationManager
        = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // Same id AppUpdateReceiver posts under.
    notificationManager.cancel(AppUpdateReceiver.NOTIF_ID);
  }

  public static void check(Activity activity) {
    final Intent intent = new Intent(activity, AppVersionCheckerService.class);
    activity.startService(intent);
  }

  public static AppVersionTracker createTracker(Activity activity) {
    // Pre-increments and wraps to 1 at 1000, so priorities cycle 1..999. The first call gives 1,
    // the 999th gives 999, and the 1000th gives 1 again.
    if (++sPriority >= 1000) {
      sPriority = 1;
    }

    final AppVersionTracker tracker = new AppVersionTracker(activity, sPriority);

    return tracker;
  }

  public static void sendOrderedBroadcast(Service service, Result result) {
    final Intent broadcastIntent = new Intent(AppVersionChecker.BROADCAST);
    broadcastIntent.putExtra(EXTRA_INTENT_RESULT, result);

    // A null permission lets any receiver for the action get it. Ordered delivery hands it to
    // receivers one at a time, by priority.
    service.sendOrderedBroadcast(broadcastIntent, null);
  }

  /**
   * Outcome of one check, carried in the broadcast: whether the check succeeded, whether the app
   * counts as current, the version string, and whether the data came from CACHE or SITE.
   */
  static class Result implements Parcelable {

    public static final int CACHE = 0;
    public static final int SITE = 1;

    private final boolean isSuccess;
    private final boolean isUpdated;
    private final String latestVersion;
    private final @Source int source;

    Result(
        boolean isSuccess,
        boolean isUpdated,
        String latestVersion,
        @Source int source) {
      this.isSuccess = isSuccess;
      this.isUpdated = isUpdated;
      this.latestVersion = latestVersion;
      this.source = source;
    }

    public boolean isSuccess() {
      return isSuccess;
    }

    public boolean isUpdated() {
      return isUpdated;
    }

    public String getLatestVersion() {
      return latestVersion;
    }

    public @Source int getSource() {
      return source;
    }

    public boolean isFromSite() {
      return source == SITE;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The write order must match the Parcel constructor's read order exactly. Each boolean
      // travels as one byte.
      dest.writeByte(isSuccess ? (byte) 1 : (byte) 0);
      dest.writeByte(isUpdated ? (byte) 1 : (byte) 0);
      dest.writeString(latestVersion);
      dest.writeInt(source);
    }

    protected Result(Parcel in) {
      isSuccess = in.readByte() != 0;
      isUpdated = in.readByte() != 0;
      latestVersion = in.readString();
      source = in.readInt();
    }

    /**
     * Parcel uses this to rebuild a Result when it is read back, as getParcelableExtra does in
     * AppUpdateReceiver.
     */
    public static final Creator<Result> CREATOR
        = new Creator<Result>() {
      @Override
      public Result createFromParcel(Parcel in) {
        return new Result(in);
      }

      @Override
      public Result[] newArray(int size) {
        return new Result[size];
      }
    };

    /**
     * SOURCE retention means the annotation is dropped at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {}

  }

}

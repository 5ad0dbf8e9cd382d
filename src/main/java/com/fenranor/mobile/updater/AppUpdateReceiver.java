/*
 * Reacts to the version-check broadcast. When the carried AppVersionChecker.Result is not flagged
 * updated, it posts a notification that opens the app's store page, with a bundled sound only in
 * normal ringer mode. Intents without a result extra are ignored.
 */
package com.fenranor.mobile.updater;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.fenranor.mobile.R;

public final class AppUpdateReceiver extends BroadcastReceiver {

    /**
     * Also used by AppVersionChecker.cancelUpdateNotification. A single id means each new notice
     * replaces the previous one.
     */
    public static final int NOTIF_ID = 1337;

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.hasExtra(AppVersionChecker.EXTRA_INTENT_RESULT)) {
            return;
        }

        final AppVersionChecker.Result result
            = intent.getParcelableExtra(AppVersionChecker.EXTRA_INTENT_RESULT);

        // A result flagged updated needs no notice.
        if (result.isUpdated()) {
            return;
        }

        final String packageName = context.getPackageName();
        final String contentTitle = context.getString(R.string.app_update_title);
        final String contentText = context.getString(R.string.app_update_message);
        final Uri notificationSound
            = Uri.parse("android.resource://" + context.getPackageName() + "/"
                        + R.raw.automute_notification_sound);
        // FLAG_CANCEL_CURRENT discards any earlier pending intent with request code 0 and replaces
        // it with this one.
        final PendingIntent notificationIntent = PendingIntent.getActivity(
            context,
            0,
            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)),
            PendingIntent.FLAG_CANCEL_CURRENT);

        // setOnlyAlertOnce keeps a repost under the same id silent while the notice is still up.
        // setAutoCancel removes it when tapped.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(notificationIntent)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
            .setSmallIcon(R.drawable.ic_unmatched_badge)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true);

        final AudioManager audioManager
            = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // In silent or vibrate mode the notice is posted without the custom sound.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            notificationBuilder.setSound(notificationSound);
        }

        final NotificationManager notificationManager
            = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(NOTIF_ID, notificationBuilder.build());
    }

}

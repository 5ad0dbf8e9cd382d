/*
 * Turns incoming push broadcasts into a single system notification for new chat messages.
 * onReceive decodes the payload and drops it when the user is already looking at the home screen
 * or the matching conversation. Otherwise it updates the unread counts kept by PushManager and
 * builds the text, tap intent and notification from that summary. When the push names a
 * conversation, the notification is shown only after the conversation avatar has been loaded as
 * the large icon, or with the default icon if mapping or loading fails. Intents are built with
 * MessageSender.context, which the application sets during startup.
 */
package com.fenranor.mobile;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fenranor.mobile.conversation.LayerConversation;
import com.fenranor.mobile.conversation.error.ExtractionError;
import com.fenranor.mobile.conversation.mapper.ConversationMapper;
import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.MessageSender;
import com.fenranor.mobile.core.push.PushDataSummary;
import com.fenranor.mobile.core.push.PushManager;
import com.fenranor.mobile.core.util.GlideManager;
import com.fenranor.mobile.helper.UserPrefsManager;
import com.fenranor.mobile.ui.activity.ChatActivity;
import com.fenranor.mobile.ui.activity.FenraNorHome;
import com.fenranor.mobile.ui.view.CHHColorManager;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.PushNotificationPayload;

public class LayerPushReceiver extends BroadcastReceiver {
    private static final String TAG = LayerPushReceiver.class.getName();
    /**
     * Created lazily on the first push that carries a conversation id, then reused by later
     * broadcasts handled by the same receiver instance.
     */
    private ConversationMapper conversationMapper;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.i(TAG, "Entered onReceive...");
        // Boot-completed broadcasts are ignored
        if (!intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Bundle intentExtra = intent.getExtras();
            PushNotificationPayload payload = PushNotificationPayload
                    .fromGcmIntentExtras(intentExtra);
            String alert = payload.getText();
            // The conversation id comes from the "layer-conversation-id" extra and is null when
            // the push does not carry it.
            final Uri conversationId = intentExtra.containsKey("layer-conversation-id") ?
                    (Uri) intentExtra.getParcelable("layer-conversation-id") : null;
            if (shouldNotifyApp(conversationId)) {
                if (conversationId != null) {
                    // The message is recorded before the summary is read, so the counts used for
                    // the text and the tap target already include this push.
                    PushManager.getInstance().addMessageToNotificationData(context, conversationId.toString());
                }
                PushDataSummary pushDataSummary = PushManager.getInstance().getPushDataSummary(context);

                // Intent opened when the notification is tapped
                PendingIntent resultPendingIntent = createPendingIntent(createResultIntent(pushDataSummary, conversationId));

                // Built before the notification because the builder needs the final text for both
                // the content and the expanded style.
                final String message = createMessage(context, pushDataSummary, alert);

                // Default large icon for notification builder
                final NotificationCompat.Builder notificationBuilder = getNotificationBulder(context, message);
                notificationBuilder.setContentIntent(resultPendingIntent);

                // Without a conversation there is no avatar to fetch, so the notification goes out
                // at once with the default large icon.
                if (conversationId == null) {
                    showNotification(context, notificationBuilder.build());
                } else {
                    try {
                        if (conversationMapper == null) {
                            // The stored credentials are loaded before the first mapper is built.
                            UserProfile.getInstance().loadCredentials(context);
                            conversationMapper = new ConversationMapper();
                        }
                        final Conversation conversation = Layer.getInstance().getClient().getConversation(conversationId);
                        LayerConversation layerConversation = conversationMapper.map(conversation);
                        // The notification is posted from the load callbacks, so it appears only
                        // once the avatar request finishes, either successfully or not.
                        GlideManager.getInstance().loadCircleImage(layerConversation.getConversationAvatar(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                notificationBuilder.setLargeIcon(resource);
                                showNotification(context, notificationBuilder.build());
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);

                                // On failure, the default large icon set by getNotificationBulder
                                // stays in place.
                                showNotification(context, notificationBuilder.build());
                            }
                        });
                    } catch (ExtractionError e) {
                        e.printStackTrace();
                        // If mapping the conversation fails, the notification is still shown, with
                        // the default icon.
                        showNotification(context, notificationBuilder.build());
                    }
                }
            }
        }
    }

    private PendingIntent createPendingIntent(Intent resultIntent) {
        PendingIntent pendingIntent;
        // When a chat screen is already alive, the intent is wrapped on its own. Otherwise
        // TaskStackBuilder adds the parent activities, so Back from the opened screen leads
        // through them, and FLAG_CANCEL_CURRENT replaces any earlier pending intent.
        if (FenraNorApplication.isChatActivityOnStack()) {
            pendingIntent = PendingIntent.getActivity(MessageSender.context, 0,
                    resultIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            pendingIntent = TaskStackBuilder.create(MessageSender.context).addNextIntentWithParentStack(resultIntent).getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return pendingIntent;

    }

    private Intent createResultIntent(PushDataSummary pushDataSummary, Uri conversationId) {
        Intent resultIntent;
        // Several unread conversations open the home screen. A single one opens ChatActivity with
        // SINGLE_TOP, so an instance already on top is reused instead of stacking a second one.
        if (pushDataSummary.hasMultipleUnreadConversation()) {
            resultIntent = new Intent().setClass(MessageSender.context, FenraNorHome.class);
        } else {
            resultIntent = new Intent().setClass(MessageSender.context, ChatActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // An empty string, not a missing extra, marks a push without a conversation id.
        resultIntent.putExtra("pushConversationId", (conversationId != null) ? conversationId.toString() : "");

        return resultIntent;
    }

    /**
     * Always notifies while the app is in the background. In the foreground it stays silent when
     * the home screen is showing, or when the push belongs to the conversation that
     * ChatConversation reports as current or known.
     */
    private boolean shouldNotifyApp(Uri conversationId) {
        boolean shouldNotify = true;
        if (LifecycleHandler.isApplicationInForeground()) {
            if (FenraNorHome.isThisInForeground()) {
                shouldNotify = false;
            } else {
                ChatConversation chatConversation = ChatConversation.getInstance();
                if (conversationId != null && (ChatConversation.getInstance().isCurrentConversation(conversationId.toString())
                        || chatConversation.isConversation(conversationId.toString()))) {
                    shouldNotify = false;
                }
            }
        }
        return shouldNotify;
    }

    final void showNotification(Context context, Notification notification) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id makes each new notification replace the previous one, so only one message
        // notification is shown at a time.
        int mNotificationId = 1;
        mgr.notify(mNotificationId, notification);
    }

    @SuppressLint("StringFormatMatches")
    private String createMessage(Context context, PushDataSummary pushDataSummary, String alert) {
        String message = "";
        if (pushDataSummary.getConversationsAmount() == 1) {
            if (pushDataSummary.getMessagesAmount() == 1) {
                message = alert;
            } else {
                message = context.getResources().getString(R.string.push_message_single_conversation, pushDataSummary.getMessagesAmount(), getConversationName(alert));
            }
        } else {
            message = context.getResources().getString(R.string.push_message_multi_conversation, pushDataSummary.getMessagesAmount(),
                    pushDataSummary.getConversationsAmount());
        }

        return message;
    }

    /**
     * Takes everything before the last colon as the name: "Team: see you: soon" gives "Team: see
     * you". An alert with no colon, or one that starts with a colon, gives an empty name.
     */
    private String getConversationName(String alert) {
        // get the last index of the ":"
        int lastIndex = alert.lastIndexOf(":");
        if (lastIndex > 0 && lastIndex < alert.length())
            return alert.substring(0, lastIndex);
        else
            return "";
    }

    private NotificationCompat.Builder getNotificationBulder(Context context, String message) {
        // The same color is used for the notification LED, which is on for 100 ms and off for 1900
        // ms in each cycle.
        int primaryColor = CHHColorManager.obtainColor(context, 5);
        Uri alarmSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert_sound);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_fenranor_stat_name)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setLights(primaryColor, 100, 1900)
                .setPriority(Notification.PRIORITY_MAX)
                .setColor(android.graphics.Color.argb(255, 244, 66, 100))
                .setVibrate(new long[0])
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setLargeIcon(getDefaultLargeIcon(context));

        // setDefaults replaces the whole default set, so choosing vibration drops default lights,
        // and the other branch keeps lights without vibration.
        if (UserPrefsManager.getInstance(context).isVibrationSelected())
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        else
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The custom sound is added only in normal ringer mode, so silent and vibrate modes stay
        // quiet.
        if (aManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            builder.setSound(alarmSound);
        }

        return builder;
    }

    private Bitmap getDefaultLargeIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.fenranor_color_image);
    }
}

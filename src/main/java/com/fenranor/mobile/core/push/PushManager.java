package com.fenranor.mobile.core.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenranor.mobile.core.util.CHHLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PushManager {

    public static final String PUSH_NOTIFICATION_DATA = "pushNotificationData";
    public static final String PUSH_TOKEN_ID = "pushTokenId";
    public static final String PUSH_CONVERSATION_ID = "pushConversationId";
    public static final String LAYER_PUSH_MESSAGE = "layer-push-message";
    public static final String LAYER_CONVERSATION_ID = "layer-conversation-id";
    public static final int NOTIFICATION_ID = 1;
    
    private static PushManager instance;
    
    String registrationId = null;

    private PushManager() {
    }

    /**
     * Singleton design pattern
     *
     * @return the PushManager instance.
     */
    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /**
     * Retrieve a stored registration id. May (and probably will) be null. Callers of this method can then use
     * {@link #registerPush(android.content.Context, String)} to request a new registration id.
     *
     * @param context an existing app context.
     * @return the existing registration id or null.
     */
    public String getRegistrationId(Context context) {

        if (registrationId == null) {
            final SharedPreferences prefs = context.getSharedPreferences(
                    "push",
                    android.content.Context.MODE_PRIVATE);
            registrationId = prefs.getString(PUSH_TOKEN_ID, null);
        }

        return registrationId;
    }

    /**
     * Register this app instance for push notifications.
     *
     * @param context an existing app context.
     * @param senderId a GCM registered sender id.
     */
    public void registerPush(Context context, String senderId) {
        new RegisterPushTask(this, context, senderId).execute(null, null, null);
    }

    final void storeRegistrationId(Context context, String registrationId) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "push",
                android.content.Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PUSH_TOKEN_ID, registrationId);
        editor.commit();
    }

    /**
     * Get the messages notification data, the data saved in the Map consists of the conversationId and the number
     * of messages not synchronized for that conversation.
     *
     * @param context an existing app context.
     * @return map Map containing the ConversationId and the number of messages not synchronized for that conversation.
     */
    public Map<String, Integer> getMessagesNotificationData(Context context) {
        Map<String, Integer> notificationData = new HashMap<>();
        String data;
        SharedPreferences prefs = context.getSharedPreferences("push", android.content.Context.MODE_PRIVATE);
        data = prefs.getString(PUSH_NOTIFICATION_DATA, null);

        if (data != null) {
            try {
                JSONObject jsonData = new JSONObject(data);
                Iterator iter = jsonData.keys();

                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    Object value = jsonData.get(key);
                    notificationData.put(key, (int) value);
                }
            } catch (Exception ex) {
                CHHLog.e(ex.getMessage());
            }
        }

        return notificationData;
    }

    /**
     * Get a summary structure based on the PushData Map.
     * @param context an existing app context.
     * @return pushDataSummary The PushDataSummary used to check the amount of messages and number of conversations with
     * unread messages.
     */
    public PushDataSummary getPushDataSummary(Context context) {

        int amountMessages = 0;
        int amountConversations = 0;

        Map<String, Integer> pushData = getMessagesNotificationData(context);

        Iterator it = pushData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry) it.next();
            amountMessages += entry.getValue();
            amountConversations++;
        }

        return new PushDataSummary(amountConversations, amountMessages);
    }

    /**
     * Add a new message to notification data
     * @param context
     * @param conversationId 
     */
    public void addMessageToNotificationData(Context context, String conversationId) {
        Map<String, Integer> data = getMessagesNotificationData(context);

        if (data.containsKey(conversationId)) {
            Integer amount = data.get(conversationId);

            data.put(conversationId, amount + 1);
        } else {
            data.put(conversationId, 1);
        }

        saveMessagesNotificationData(context, data);
    }

    /**
     * Save the notification data received
     *
     * @param context an existing app context.
     * @param data Map with the data received
     */
    private void saveMessagesNotificationData(Context context, Map<String, Integer> data) {
        if (data != null && !data.isEmpty()) {
            String jsonData = new JSONObject(data).toString();
            SharedPreferences prefs = context.getSharedPreferences(
                    "push",
                    android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(PUSH_NOTIFICATION_DATA, jsonData);
            editor.commit();
        }
    }

    /**
     * Delete the saved notification data
     *
     * @param context an existing app context.
     */
    public void deleteNotificationData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "push",
                android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PUSH_NOTIFICATION_DATA, null);
        editor.commit();
    }
    
    /**
     * Clear the notifications presentated in the status bar related to received messages
     * @param context  an existing app context.
     */
    public void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.app.Activity.NOTIFICATION_SERVICE);
        //Clean old notifications
        notificationManager.cancel(NOTIFICATION_ID);
    }
}

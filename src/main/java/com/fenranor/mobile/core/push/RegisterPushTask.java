/*
 * Registers the app with Google Cloud Messaging on a background thread for the sender id given at
 * construction, and hands the returned registration id to the PushManager that started the task.
 * On an IOException it only logs the message and returns an empty string.
 */
package com.fenranor.mobile.core.push;

import android.content.Context;
import android.os.AsyncTask;

import com.fenranor.mobile.core.util.CHHLog;

import java.io.IOException;

/**
 * Task used to retrieve the notification token when registering in Google
 *
 */
class RegisterPushTask extends AsyncTask {

    final PushManager pushManager;
    final Context context;
    final String senderId;

    RegisterPushTask(PushManager pushManager, Context context, String senderId) {
        this.pushManager = pushManager;
        this.context = context;
        this.senderId = senderId;
    }

    @Override
    protected Object doInBackground(Object[] postParams) {

        String token = "";
        try {
            com.google.android.gms.gcm.GoogleCloudMessaging instance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context);

            if (instance == null) {
                instance = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context);
            }

            // The manager's field is set first, so later getRegistrationId calls return this id
            // without reading preferences; storing it afterwards keeps it across restarts.
            pushManager.registrationId = instance.register(senderId);
            token = pushManager.registrationId;
            pushManager.storeRegistrationId(context, pushManager.registrationId);

        } catch (IOException ex) {
            CHHLog.e(ex.getMessage());
        }

        return token;
    }
}

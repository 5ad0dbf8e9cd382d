/*
 * Registers the device with Google Cloud Messaging and hands the resulting registration ID to a
 * Defaults object so pushes can reach it. The public entry points catch NoClassDefFoundError, so a
 * missing GCM library only logs an error. Registration and unregistration each run as a
 * BackgroundTask on the caller's executor. The registration ID and the app version it was saved
 * under are kept in per-app SharedPreferences. That saved state decides whether GCM is contacted
 * again and whether the ID is resent.
 */
package com.calroto.sdk.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.calroto.common.config.ConfigBuilder;
import com.calroto.common.config.RequestConfig;
import com.calroto.common.task.BackgroundTask;
import com.calroto.sdk.sync.Defaults;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * GcmRegistrar registers gcm and gives the gcm deviceregId to layer to receive gcm pushes
 *
 */

public class GcmRegistrar {
    private static final LogTag LOG = SdkLog.tag(GcmRegistrar.class);

    private static final AtomicReference<BackgroundTask> pendingTask = new AtomicReference<BackgroundTask>(null);

    public static void registerWithSender(Executor executor, Context context, Defaults defaults, UUID layerAppId, String senderId, RegisterPolicy policy) {
        try {
            // The stored ID is read on the calling thread before the task is queued. A null result
            // makes the task call gcm.register instead of reusing the saved ID.
            GcmRegistrar.startRegistration(executor, context, senderId, defaults, GoogleCloudMessaging.getInstance(context), layerAppId, getStoredRegistrationId(context, layerAppId), policy);
        } catch (NoClassDefFoundError e) {
            if (SdkLog.isLoggable(Log.ERROR)) SdkLog.e(LOG, "Failed to find GCM classes", e);
        }
    }

    /**
     * Takes the registration ID from the caller instead of preferences. A null registrationId
     * still forces a fresh gcm.register call.
     */
    public static void registerWithSender(Executor executor, Context context, Defaults defaults, UUID layerAppId, String senderId, String registrationId, RegisterPolicy policy) {
        try {
            GcmRegistrar.startRegistration(executor, context, senderId, defaults, GoogleCloudMessaging.getInstance(context), layerAppId, registrationId, policy);
        } catch (NoClassDefFoundError e) {
            if (SdkLog.isLoggable(Log.ERROR)) SdkLog.e(LOG, "Failed to find GCM classes", e);
        }
    }

    public static void unregister(Executor executor, Context context, UUID appId) {
        try {
            GcmRegistrar.startUnregistration(executor, context, GoogleCloudMessaging.getInstance(context), appId);
        } catch (NoClassDefFoundError e) {
            if (SdkLog.isLoggable(Log.ERROR)) SdkLog.e(LOG, "Failed to find GCM classes", e);
        }
    }

    private static String getStoredRegistrationId(Context context, UUID appId) {
        final SharedPreferences sharedPrefs = getPreferences(context, appId);
        // An empty string counts as no registration. Unregistration saves "" for this reason.
        String registrationId = sharedPrefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "GCM registration not found.");
            return null;
        }
        // A registration saved under another app version is not reused.
        int registeredVersion = sharedPrefs.getInt("appVersion", Integer.MIN_VALUE);
        // Throws RuntimeException if the package info cannot be read.
        int currentVersion = getAppVersion(context);
        // A saved version of 5 with a current version of 6 returns null, so the task registers
        // with GCM again.
        if (registeredVersion != currentVersion) {
            if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "App version changed.");
            return null;
        }
        return registrationId;
    }

    private static SharedPreferences getPreferences(Context context, UUID appId) {
        // Each app ID gets its own "gcm.<uuid>" file, so registrations for different app IDs do
        // not overwrite each other.
        return context.getSharedPreferences("gcm." + appId, Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Register for push notifications
     *
     * @param executor             For async execution
     * @param context              Application context
     * @param senderId             GCM sender ID
     * @param registrar            Layer registrar
     * @param gcm                  Google's Cloud Messaging registrar
     * @param appId                Layer application ID
     * @param storedRegistrationId Previously stored registration ID, or {@code null} to register with GCM
     * @param policy               Controls if/when new registrations will be sent to the SDK
     */
    private static void startRegistration(final Executor executor, final Context context, final String senderId, final Defaults registrar, final GoogleCloudMessaging gcm, final UUID appId,
                                          final String storedRegistrationId, final RegisterPolicy policy) {
        // The task gets a config with a 60000 timeout value. It is built fresh on each call.
        final RequestConfig config = new ConfigBuilder().timeout(60000).build();
        BackgroundTask<Void, Void> task = new BackgroundTask<Void, Void>(config, null, null) {
            @Override
            protected Void doInBackground(Void src) {
                // The worker thread's name is captured so the finally block can put it back
                // whatever the outcome.
                String currentThread = Thread.currentThread().getName();
                try {
                    if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "Registering GCM...");
                    String registrationId;
                    if (storedRegistrationId == null) {
                        if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "Registering GCM with senderID");
                        registrationId = gcm.register(senderId);
                        if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "Successfully registered senderId with GCM");
                    } else {
                        registrationId = storedRegistrationId;
                    }

                    // Saving happens only after a registration ID exists, so a failed gcm.register
                    // leaves the stored values untouched.
                    boolean registrationChanged = saveRegistration(context, appId, registrationId);
                    // Worked example: the store holds ID "A" under version 5, and this run has "A"
                    // on version 5. saveRegistration returns false, so IF_CHANGED sends nothing
                    // while ALWAYS still sends "A".
                    if (registrationChanged || policy == RegisterPolicy.ALWAYS) {
                        if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "Sending GCM registration information to Layer");
                        registrar.sendGcmRegistrationId(registrationId);
                    }

                    if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "GCM registered");
                } catch (IOException e) {
                    if (SdkLog.isLoggable(Log.ERROR))
                        SdkLog.e(LOG, "IO Exception; does this devices or simulator need Google Play Services? : ", e);
                } finally {
                    Thread.currentThread().setName(currentThread);
                }
                return null;
            }
        };

        // Only the latest registration task is kept; an older one is cancelled
        BackgroundTask previous = pendingTask.get();
        if (previous != null) {
            previous.cancel(true);
        }
        pendingTask.set(task);
        executor.execute(task);
    }

    /**
     * Unregisters from GCM and clears the stored registration ID
     *
     * @param gcm Google's Cloud Messaging registrar
     */
    private static void startUnregistration(Executor executor, final Context context, final GoogleCloudMessaging gcm, final UUID appId) {
        final RequestConfig config = new ConfigBuilder().timeout(60000).build();
        // The unregistration task is not stored in pendingTask, so it neither cancels nor is
        // cancelled by a registration.
        executor.execute(new BackgroundTask<Void, Boolean>(config, null, null) {
            @Override
            protected Boolean doInBackground(Void src) {
                String currentThread = Thread.currentThread().getName();
                try {
                    if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "Unregistering GCM...");
                    gcm.unregister();
                    // Runs only after gcm.unregister succeeds. Storing "" makes the next
                    // registerWithSender that reads preferences register with GCM again.
                    saveRegistration(context, appId, "");
                    if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "GCM unregistered");
                    return true;
                } catch (IOException e) {
                    if (SdkLog.isLoggable(Log.ERROR)) SdkLog.e(LOG, "Exception when unregistering ", e);
                } finally {
                    Thread.currentThread().setName(currentThread);
                }
                // False is reached only when an IOException was caught, and the stored ID is then
                // left as it was.
                return false;
            }
        });
    }

    /**
     * Compares the new ID and the current app version against what is stored, writes both when
     * either differs, and reports whether it wrote. Both the registration and unregistration tasks
     * use it.
     */
    static boolean saveRegistration(Context context, UUID appId, String newRegistrationId) {
        final SharedPreferences sharedPreferences = getPreferences(context, appId);

        int appVersion = getAppVersion(context);
        // A null default tells a missing key apart from a stored value, including an empty one.
        final String oldRegistrationId = sharedPreferences.getString("registration_id", null);
        int lastAppVersion = sharedPreferences.getInt("appVersion", Integer.MIN_VALUE);

        // Changed when the ID differs or it was saved under another app version
        final boolean registrationChanged = (oldRegistrationId == null || !oldRegistrationId.equals(newRegistrationId) || lastAppVersion == Integer.MIN_VALUE || lastAppVersion != appVersion);

        // Worked example: the store holds "A" under version 5, and the new ID is "B" on version 5.
        // The IDs differ, so "B" and 5 are written and true is returned.
        if (registrationChanged) {
            if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "Saving GCM registration ID for app version " + appVersion);
            // commit writes synchronously on the background thread. Its boolean result is not
            // checked.
            sharedPreferences.edit()
                    .putString("registration_id", newRegistrationId)
                    .putInt("appVersion", appVersion)
                    .commit();
        } else {
            if (SdkLog.isLoggable(Log.VERBOSE)) SdkLog.v(LOG, "GCM registration has not changed for app version " + appVersion);
        }
        return registrationChanged;
    }
}

/*
 * Singleton entry point for the SDK; its static methods forward to the one instance created by
 * initialize. The constructor builds AppPreferences, an AnalyticsSessionManager and an
 * ActivityLifecycleTracker wired to it. It also schedules a CacheConfig task on a Timer at the
 * config's timeout interval. Before initialize runs, submitEvent, flush and setUserIdentity log a
 * warning and skip their work on the instance, and getDeviceId returns null. The user identity
 * lives in a static field, is persisted to storage when an instance exists, and is attached to
 * each submitted event.
 */
package com.talbedor.sdk.device;

import android.app.Activity;
import android.content.Context;

import com.talbedor.sdk.ui.screen.J8WebViewActivity;

import java.util.Timer;

public final class SdkController {
    private static final byte[] STRING_DATA = {127, 80, -128, -126, 40, -8, 1, -75, 80, 4, -81, 74, 6, 9, -20, 12, -2, -4, -67,
            70, 18, -16, 10, 7, -83, 81, 3, -2, 8, -12, -4, 2, 0, -67, 85, -4, -78, 84, -13, 10, -9, -30, 50, -16, 10,
            7, 41, 4, 5, 6, -88, 34, 48, 1, -79, 42, 28, -53, 41, 4, 5, 6, -88, 53, 28, -3, -5, 10, 40, -8, 1, -75, 86,
            -1, -13, 14, -81, 81, 3, -2, 8, -12, -4, 2, 0, -17, 12, 42, -2, -3, 10, 7, -83, 68, -1, 12, 1, -6, 0, -67,
            67, 4, 2, 10, 4, -12, -68, 74, 6, -4, 12, -10, -7, 20, -14, 69, -10, 8, 2, 58, -2, 8, 5, -64, 56, -4, 17,
            -17, -23, 36, 42, -2, -3, 10, 7, -83, 68, 13, 0, -7, 4, -1, 15, -2, -16, 20, -10, 7, 0, -77, 79, 2, 6, -83,
            81, 3, -2, 8, -12, -4, 2, 0, -55, -11, 69, 2, 2, -4, 21, -8, 9, -83, 68, 13, 0, -7, 4, -1, 15, -2, -16, 20,
            -10, 7, 0, -77, 88, -13, 4, 1, -75, 67, 4, -68, 86, -1, -13, 0, -53, 69, -10, 8, 2, -64, 73, -21, 12, 1, -6,
            16, 38, 9, -20, 12, -2, -4, -67, 85, -11, -2, 9, -7, -68, 74, -4, -17, -23, 36, 42, -2, -3, 10, 7, -83, 66,
            12, 7, -12, -3, 4, 22, -88, 74, 6, -4, 12, -10, -7, 20, -14};
    private static int seed = 3;
    private static SdkController instance;
    /**
     * Static, so it can be set before initialize; in that case it is kept only in memory.
     */
    private static SessionRecord userIdentity;
    private final Context context;
    private final String appKey;
    private final String appSecret;
    private final ConfigManager config;
    private final AppPreferences storage;
    private final AnalyticsSessionManager sessionManager;
    private final ActivityLifecycleTracker tracker;
    private final CacheConfig flushTask;
    /**
     * Only ever assigned 0, in the constructor.
     */
    private int state;

    private SdkController(Context context, String appKey, String appSecret, ConfigManager config) {
        this.state = 0;
        // Empty key or secret only logs; a null key or secret throws NullPointerException at
        // length().
        if (appKey.length() == 0) {
            Logger.log(decode((byte) 60, (short) (seed | 0xb0), (byte) STRING_DATA[240]), 2);
        }

        if (appSecret.length() == 0) {
            Logger.log(decode((byte) 62, (short) (seed | 0xa4), (byte) STRING_DATA[240]), 2);
        }

        // The parameter itself is replaced, so both this.config and the tracker get the same
        // default instance.
        if (config == null) {
            config = new ConfigManager();
            byte key = (byte) STRING_DATA[32];
            Logger.log(decode(key, (short) (key | 0x62), (byte) (seed | 0x18)), 2);
        }

        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.config = config;
        this.storage = new AppPreferences(context);
        this.sessionManager = new AnalyticsSessionManager(context);
        this.tracker = new ActivityLifecycleTracker(context, config, this.sessionManager);
        this.flushTask = new CacheConfig(this);
        (new Timer()).schedule(this.flushTask, 0L, config.getTimeoutMillis());
    }

    // 解码内嵌的字符串
    private static String decode(byte lengthStep, short offset, byte start) {
        // Builds 73 - lengthStep bytes: the first is start + 47, and each next one adds data[225 -
        // offset + k] - 1. For example, lengthStep 60 gives a 13-character string.
        byte[] data = STRING_DATA;
        int length = 73 - lengthStep;
        byte[] chars = new byte[length];
        int index = 225 - offset;
        int value = start + 47;
        for (int pos = 0; ; pos++) {
            chars[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(chars, 0).intern();
            }
            value = value + data[index++] - 1;
        }
    }

    public static SdkController getInstance() {
        if (instance == null) {
            // Logs but still returns null, so callers such as buildEndpoint must cope with a
            // missing instance.
            Logger.log(decode((byte) STRING_DATA[55], (short) 140, (byte) (seed | 0x18)), 2);
        }
        return instance;
    }

    public static SdkController initialize(Context context, String appKey, String appSecret, ConfigManager config) {
        // Not synchronized, so two threads calling this first at the same time could each build a
        // controller.
        if (instance == null) {
            instance = new SdkController(context, appKey, appSecret, config);
        } else {
            byte lengthStep = (byte) (seed | 0x2c);
            short offset = (short) STRING_DATA[32];
            Logger.log(decode(lengthStep, offset, (byte) (offset | 0x1b)), 2);
        }
        return instance;
    }

    public static void openWebPage(Activity activity) {
        byte key = (byte) STRING_DATA[93];
        // Opens the web activity with an empty second argument and a fixed string built by decode.
        J8WebViewActivity.start(activity, "", decode(key, (short) (key | 0x2a), (byte) STRING_DATA[32]));
    }

    public static void submitEvent(DeviceInfo event) {
        // Validation comes before the instance check, so an invalid event is rejected even before
        // initialize.
        if (event == null || !event.isValid()) {
            Logger.log(decode((byte) -STRING_DATA[41], (short) 221, (byte) (seed | 0x1c)), 2);
            return;
        }

        if (instance == null) {
            Logger.log(decode((byte) STRING_DATA[55], (short) 140, (byte) (seed | 0x18)), 2);
            return;
        }

        if (userIdentity != null) {
            event.setCallback(userIdentity);
        }
        // Device info is collected before handleEvent so it is part of the JSON that gets stored
        // and uploaded.
        event.collectDeviceInfo(instance.context);
        instance.tracker.handleEvent(event);
    }

    public static void setUserIdentity(String identity) {
        if (identity != null) {
            userIdentity = new SessionRecord(identity);

            if (instance == null) {
                Logger.log(decode((byte) STRING_DATA[55], (short) 140, (byte) (seed | 0x18)), 2);
            } else {
                instance.storage.setSession(userIdentity);
            }
        } else {
            // Clearing only resets memory; the stored session stays, and getUserIdentity falls
            // back to it.
            userIdentity = null;
        }
    }

    public static void flush() {
        if (instance == null) {
            Logger.log(decode((byte) STRING_DATA[55], (short) 140, (byte) (seed | 0x18)), 2);
        } else {
            instance.tracker.sendFlushRequest();
        }
    }

    public static void openSecondaryWebPage(Activity activity) {
        J8WebViewActivity.start(activity, "", decode((byte) 61, (short) 26, (byte) STRING_DATA[32]));
    }

    public static String getDeviceId() {
        boolean condition = instance == null;

        boolean controller = condition;

        String sessionId;
        if (!controller) {
            // Returns the session manager's session id, not a hardware identifier.
            sessionId = instance.sessionManager.getSessionId();
        } else {
            sessionId = null;
        }

        return sessionId;
    }

    public final SessionRecord getUserIdentity() {
        SessionRecord session;
        // The in-memory identity wins over the stored one; storage is read only when none was set
        // in this process.
        if (userIdentity != null) {
            session = userIdentity;
        } else {
            session = this.storage.getSession();
        }

        return session;
    }

    public final int getState() {
        return this.state;
    }

    public final String getAppKey() {
        return this.appKey;
    }

    public final String getAppSecret() {
        return this.appSecret;
    }

    public final ConfigManager getConfig() {
        return this.config;
    }
}

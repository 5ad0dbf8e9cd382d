/*
 * Tracks activity starts and stops to drive the analytics session, and hands events and flush
 * requests to a background handler. It registers itself for lifecycle callbacks on the Application
 * reachable from the given context. The first started activity renews the session and the last
 * stopped one saves it. Events and flush requests become Messages queued on a MessageDispatcher.
 * That dispatcher's EventHandler reads this object's config, storage, sessionStore and appContext
 * through dispatcher.tracker, and writes deviceDetails back.
 */
package com.talbedor.sdk.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>描述：跟踪 Activity 生命周期，并把事件交给后台线程处理</p>
 */
final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final byte[] STRING_DATA = {102, -59, 41, -42, 29, 6, 0, 2, -14, -70, 84, -8, -6, 7, 3, -17, -70, 68, 16, -18,
            8, 5, -85, 17, 8, -11, -69, 41, -19, 12, 48, -18, 8, 5, -85, 83, -6, -80, 54, 23, 2, -8, -7, 12, 17, 8, -11,
            -69, 69, 5, 8, -3, -12, -73, 76, -9, 13, -1, -19, 5, -3, -70, 83, -6, -80, 54, 23, 2, -8, -7, 12, -19, -25,
            34, 40, -4, -5, 8, 5, -85, 66, 11, -2, -9, 2, -3, 13, -4, -18, 18, -12, 5, -2, -79, 77, 0, 4, -85, 79, 1,
            -4, 6, -14, -6, 0, -2, -57, -13, 67, 0, 0, -6, 19, -10, 7, -85, 66, 11, -2, -9, 2, -3, 13, -4, -18, 18, -12,
            5, -2, -79, 86, -15, 2, -1, -77, 65, 2, -70, 84, -3, -15, -2, -55};
    private static int seed = 116;

    /**
     * These fields are package-private so EventHandler can reach them through dispatcher.tracker;
     * deviceDetails is replaced by EventHandler on every upload attempt that gets past its network
     * and session checks.
     */
    final Context appContext;
    final ConfigManager config;
    final RecordStore sessionStore;
    final AppPreferences storage;
    DeviceDetails deviceDetails;
    private final MessageDispatcher dispatcher;
    private final AnalyticsSessionManager listener;
    private final int startState = 0;
    private final int endState = 1;
    /**
     * Holds boxed hash codes rather than the activities themselves; its size is the number of
     * activities currently between onActivityStarted and onActivityStopped.
     */
    private final ArrayList startedActivities = new ArrayList();

    ActivityLifecycleTracker(Context context, ConfigManager config, AnalyticsSessionManager listener) {
        this.listener = listener;
        // Registration depends on the context type; in the last branch, if the application context
        // is not an Application, nothing is registered and session renew/save never run.
        if (context instanceof Application) {
            appContext = context;
            ((Application) context).registerActivityLifecycleCallbacks(this);
        } else if (context instanceof Activity) {
            appContext = ((Activity) context).getApplication();
            ((Activity) context)
                    .getApplication()
                    .registerActivityLifecycleCallbacks(this);
        } else {
            appContext = context;
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(this);
            }
        }
        // A null config is replaced by a default ConfigManager and a warning is logged at level 2
        // instead of failing.
        if (config == null) {
            this.config = new ConfigManager();
            Logger.log(decode((short) STRING_DATA[108], (byte) -STRING_DATA[55], (short) 72), 2);
        } else {
            this.config = config;
        }

        // Both stores are built from the context as passed, not from appContext.
        this.storage = new AppPreferences(context);
        this.sessionStore = new RecordStore(context);
        // Created after config, storage and sessionStore are set, because the handler behind the
        // dispatcher reads them through this tracker.
        dispatcher = new MessageDispatcher(this);
    }

    // 解码内嵌的字符串
    private static String decode(int offset, short start, short lastIndex) {
        // Builds lastIndex + 1 bytes: the first is 83 - start, and each next one adds data[offset
        // + 4 + k] + 1 to the previous. For example, start 0 and a next data byte of 2 give 83
        // then 86. The bytes become chars 0 to 255 via the high-byte-zero String constructor.
        byte[] data = STRING_DATA;
        int index = offset + 4;
        int length = lastIndex + 1;
        int value = 83 - start;
        byte[] chars = new byte[length];
        for (int pos = 0; ; pos++) {
            chars[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(chars, 0).intern();
            }
            value = value + data[index++] + 1;
        }
    }

    public final String buildEndpoint(RecordKind e) {
        // Concatenates server URL, app key, a fixed segment and the kind's key with no separator
        // added. It throws NullPointerException if SdkController.getInstance() returns null.
        String build = this.config.getServerUrl() + SdkController.getInstance().getAppKey()
                + decode(139, (byte) (seed & 0xaf), (byte) STRING_DATA[6]) + e.getKey();
        return build;
    }

    public final void sendFlushRequest() {
        short offset = (short) STRING_DATA[74];
        byte start = (byte) STRING_DATA[6];
        Logger.log(decode(offset, start, (byte) (start | 0x1b)), 4);
        // what = 0 is the code EventHandler treats as "upload stored EVENT records".
        Message message = Message.obtain();
        message.what = 0;
        this.dispatcher.enqueue(message);
    }

    public final void handleEvent(DeviceInfo ev) {
        // Session data is attached before the duplicate check, so addIfNew sees the event with its
        // extras.
        ev.addExtra(this.listener);
        boolean newEvent = this.listener.addIfNew(ev);

        // A new event maps to 0 and falls to default; a duplicate maps to case 1.
        switch (newEvent ? 0 : 1) {
            case 1:
                //重复事件，只记录日志
                JSONObject obj = ev.toJson();
                if (obj != null) {
                    // Duplicates are only logged, and only when toJson returns non-null; they are
                    // never stored or sent.
                    Logger.log(decode((short) STRING_DATA[6], (byte) -STRING_DATA[113], (byte) STRING_DATA[112]) + obj.toString(), 4);
                }
                break;
            default:
                //把事件交给后台线程处理
                short offset = (short) STRING_DATA[112];
                byte start = (byte) STRING_DATA[6];
                Logger.log(decode(offset, start, (byte) (start | 0x15)), 4);
                Message message = Message.obtain();
                // what = 1 with the event as obj tells EventHandler to save it into the record
                // store on the background thread.
                message.what = 1;
                message.obj = ev;
                dispatcher.enqueue(message);
                break;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Runs on every resume, not only the first one.
        PhoneStatePermission.requestPermission(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        int n = startedActivities.size();

        //第一个 Activity 启动时开始新的会话
        if (n == 0) {
            // The size is checked before adding, so only a transition from zero started activities
            // renews the session.
            this.listener.renewSession();
        }
        startedActivities.add(activity.hashCode());
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Integer.valueOf forces remove(Object); passing the int directly would call remove(int
        // index) and remove by position or throw.
        startedActivities.remove(Integer.valueOf(activity.hashCode()));

        //最后一个 Activity 停止时保存会话
        if (startedActivities.size() == 0) {
            // Removing a hash code that was never added leaves the list unchanged, so save runs
            // only when it really becomes empty.
            this.listener.save();
        }
    }
}

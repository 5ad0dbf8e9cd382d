/*
 * Runs on the dispatcher's background looper and carries out the work queued by
 * ActivityLifecycleTracker. Code 1 saves the event's JSON into the tracker's RecordStore as an
 * EVENT record. Code 0 uploads the stored EVENT records, and any other code only logs a warning.
 * An upload loads the stored records and needs both network access and a stored session. It posts
 * a payload holding a device-details array plus the records, then clears the store on success.
 */
package com.talbedor.sdk.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件处理器
 */
final class EventHandler extends Handler {

    private static final byte[] STRING_DATA = {66, 22, 60, -84, 24, 3, -7, -6, 13, -82, 70, 6, 9, -2, -11, -72, 77, -8, 14, 0,
            -18, 6, -2, 24, 3, -7, -6, 13, -82, 82, -13, -2, 2, 4, 13, -17, -69, 42, -18, 13, 49, -17, 9, 6, -84, 77,
            -8, 14, 0, -18, 6, -2, -69, 5, 78, 24, 3, -7, -6, 13, -82, 82, -13, -2, 2, 4, 13, -17, -69, 53, 25, -3, 3,
            1, 8, -9, -78, 77, -8, 14, 0, -18, 6, -2, 2, -3, -9, 3, 3, -7, 14, 18, 9, -10, -68, 42, 9, -4, -1, -46, 26,
            5, -1, -84, 69, 17, -17, 9, 6, -84, 84, -5, -79, 68, -3, 19, -19, 1, -1, 18, -14};
    private static int seed = 53;

    /**
     * Used only to reach the tracker's shared state: config, storage, sessionStore, appContext and
     * deviceDetails.
     */
    private MessageDispatcher dispatcher;

    public EventHandler(MessageDispatcher dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    @Override public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                Logger.log(decode((byte) (STRING_DATA[8] - 1), (byte) STRING_DATA[19], (byte) STRING_DATA[33]), 4);
                this.uploadEvents(RecordKind.EVENT);
                break;
            }
            case 1: {
                // The cast relies on code 1 always carrying a DeviceInfo, as handleEvent sends it;
                // toJson is called once for the log and again for storage.
                DeviceInfo obj = (DeviceInfo) message.obj;
                Logger.log(String.format(decode((byte) STRING_DATA[70], (byte) STRING_DATA[115], (byte) STRING_DATA[33]), obj.toJson()), 4);
                Logger.log(decode((byte) STRING_DATA[8], (byte) 97, (short) 29), 4);
                dispatcher.tracker.sessionStore.saveRecord(obj.toJson(), RecordKind.EVENT);
                break;
            }
            default: {
                Logger.log(decode((byte) STRING_DATA[1], (byte) (seed - 2), (byte) STRING_DATA[33]), 2);
            }
        }
    }

    // 解码内嵌的字符串
    private static String decode(short lengthStep, byte offset, short start) {
        // Builds lengthStep + 8 bytes: the first is start + 83, and each next one adds data[offset
        // + 4 + k] with no extra +1, unlike the tracker's version.
        byte[] data = STRING_DATA;
        int length = lengthStep + 8;
        byte[] chars = new byte[length];
        int value = start + 83;
        int index = offset + 4;
        for (int pos = 0; ; pos++) {
            chars[pos] = (byte) value;
            if (pos + 1 == length) {
                return new String(chars, 0).intern();
            }
            value += data[index++];
        }
    }

    private void uploadEvents(RecordKind event) {
        JSONArray array = dispatcher.tracker.sessionStore.loadRecords(event);
        // Nothing stored means no network check and no request.
        if (array.length() <= 0) {
            return;
        }

        boolean networkAvailable;
        new NetworkClient();
        // The session is read before the network check but only tested after it.
        SessionRecord user = this.dispatcher.tracker.storage.getSession();
        Context appContext = dispatcher.tracker.appContext;
        ConfigManager cfg = this.dispatcher.tracker.config;
        boolean isAvailable = NetworkClient.isNetworkAvailable(appContext, cfg);

        switch (isAvailable ? 1 : 0) {
            case 0:
                networkAvailable = false;
                break;
            default:
                networkAvailable = true;
                break;
        }

        if (!networkAvailable) {
            return;
        }

        boolean inSession = user != null;

        if (!inSession) {
            // Without a stored session the records stay in the store for a later flush.
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            // Device details are rebuilt from the current session and email on each attempt and
            // kept on the tracker.
            this.dispatcher.tracker.deviceDetails = new DeviceDetails(dispatcher.tracker.appContext, user, dispatcher.tracker.storage.getEmail());
            JSONArray json = new JSONArray();
            json.put(dispatcher.tracker.deviceDetails.toJson());
            byte keyLength = (byte) STRING_DATA[19];
            payload.put(decode(keyLength, (byte) (keyLength | 0x50), (short) 29), json);
            // Records go under the kind's key, next to the single-element device array.
            payload.put(event.getKey(), array);
            byte logLength = (byte) STRING_DATA[5];
            Logger.log(decode(logLength, (byte) (logLength | 0x54), (byte) STRING_DATA[19]), 4);
            Logger.log(payload.toString(), 4);
            boolean issent = NetworkClient.postJson(dispatcher.tracker.buildEndpoint(event), payload);

            switch (issent ? 0 : 1) {
                case 1:
                    // A failed post keeps the records, so the next flush resends them.
                    return;
                default:
                    // Clears every record of this kind only after the server accepted the post.
                    dispatcher.tracker.sessionStore.clearRecords(event);
                    // Repeats the whole upload with a fresh load when 200 or more records were
                    // sent. It stops on an empty load, no network, no session, a failed post or
                    // fewer than 200 sent.
                    if (array.length() >= 200) {
                        uploadEvents(event);
                        return;
                    }

                    return;
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; records stay stored because clearing happens after a
            // successful post.
            e.printStackTrace();
        }
    }
}

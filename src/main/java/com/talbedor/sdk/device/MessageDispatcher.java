/*
 * Owns a background HandlerThread, started in the constructor, and the EventHandler bound to its
 * looper. It forwards Messages to that handler while holding a private lock. It also exposes the
 * tracker so the handler can reach shared SDK state.
 */
package com.talbedor.sdk.device;

import android.os.HandlerThread;
import android.os.Message;

/**
 * <p>描述：数据分发</p>
 */
final class MessageDispatcher {

    private static final byte[] STRING_DATA = {121, -101, 7, 59, -26, -5, 5, 4, -15, 80, -70, -3, 2, -5, 54, 10, -70, -16, 1, -3,
            78, -79, 6, -16, -2, 16, -8, 0, -14, 0, 61, -62, 3, -17, 58, 8, -71, 13, -9, 59, -55, -14, -5, 11, 53, -25,
            -51, 15, -11, -8, 27, -26, -5, 5, 4, -15};

    final ActivityLifecycleTracker tracker;
    private final Object lock;
    private EventHandler handler;

    public MessageDispatcher(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
        this.lock = new Object();
        HandlerThread thread = new HandlerThread(decode((byte) STRING_DATA[18], (short) 0, (byte) 0).intern(), 1);
        // The thread must be started first; getLooper waits until the started thread has prepared
        // its looper.
        thread.start();
        this.handler = new EventHandler(this, thread.getLooper());
    }

    // 解码内嵌的字符串
    private static String decode(int lengthStep, short start, byte offset) {
        byte[] data = STRING_DATA;
        // Builds lengthStep * 4 + 25 bytes: the first is 99 - 12 * start, and each next one
        // subtracts data[28 - 24 * offset + k] + 2. The result is not interned here; callers
        // intern it.
        int length = lengthStep * 4 + 25;
        byte[] chars = new byte[length];
        int value = 99 - start * 12;
        int index = 28 - offset * 24;
        for (int pos = 0; ; pos++) {
            chars[pos] = (byte) value;
            if (pos == length - 1) {
                return new String(chars, 0);
            }
            value = value - data[index++] - 2;
        }
    }

    public final void enqueue(Message message) {
        synchronized (this.lock) {
            if (this.handler != null) {
                // sendMessage only queues; the work runs later on the background thread.
                this.handler.sendMessage(message);
            } else {
                byte key = (byte) STRING_DATA[18];
                Logger.log(decode(0, key, key).intern(), 2);
            }
        }
    }
}

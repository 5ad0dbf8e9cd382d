package com.fenranor.mobile.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.ThreadEnforcer;

/**
 * The app-wide event bus. Events may be posted from any thread; they are always delivered to
 * the subscribers on the main thread, since most of them update views.
 */
public class Bus extends com.squareup.otto.Bus {

    private static final Bus INSTANCE = new Bus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Bus() {
        super(ThreadEnforcer.ANY);
    }

    public static Bus getInstance() {
        return INSTANCE;
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Bus.super.post(event);
                }
            });
        }
    }
}

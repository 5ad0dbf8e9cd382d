/*
 * Base for one-shot API calls: a subclass implements perform, which makes the blocking request and
 * ends by calling finishSuccess or finishFailure. execute runs perform on the calling thread, and
 * executeAsync runs it on a new PerformThread. Both first create a Handler on the calling thread
 * and draw a random id, which they return. The finish methods post a notifier to that Handler, so
 * the listener's onSuccess or onFailure runs on the thread that called execute and receives the
 * same id.
 */
package com.fenranor.mobile.core.client;

import android.content.Context;
import android.os.Handler;

import com.fenranor.mobile.core.util.CHHLog;

import java.util.Random;

public abstract class Client<T> {

    private Handler handler;
    private int id;

    private T result;

    private static Random rnd;

    static {
        rnd = new Random(System.currentTimeMillis());
    }

    OnClientResultListener<T> onClientResultListener;
    protected Context context;

    public Client(Context context) {
        this.context = context.getApplicationContext();
    }

    public int execute() {
        // new Handler() binds to the current thread's Looper, so execute and executeAsync must be
        // called from a thread that has one, such as the main thread.
        handler = new Handler();
        id = rnd.nextInt();

        perform();

        return id;
    }

    public int executeAsync() {
        handler = new Handler();
        id = rnd.nextInt();

        new PerformThread(this).start();

        return id;
    }

    public int getId() {
        return id;
    }

    protected Context getContext() {
        return context;
    }

    private FenraNorApiServices getApi(){
        return FenraNorApi.getInstance();
    }

    protected abstract void perform();

    protected void finishSuccess(T result) {
        handler.post(new SuccessNotifier(this, result));
    }

    protected void finishFailure(Exception e) {
        finishFailure(new ClientError(e));
    }

    protected void finishFailure(ClientError e) {
        CHHLog.e("Error on request", e.exception);

        handler.post(new FailureNotifier(this, e));
    }

    public OnClientResultListener<T> getOnClientResultListener() {
        return onClientResultListener;
    }

    public void setClientResultListener(OnClientResultListener<T> onClientResultListener) {
        this.onClientResultListener = onClientResultListener;
    }

    public interface OnClientResultListener<T> {

        void onSuccess(int id, T result);

        void onFailure(int id, ClientError e);
    }
}

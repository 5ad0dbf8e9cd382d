/*
 * Base AsyncTask that logs a named task's start and routes its Boolean result to onPublishSuccess
 * or onPublishFailure on the UI thread. Subclasses supply doInBackground and onPublishSuccess, and
 * the final onPostExecute keeps that routing fixed.
 */
package com.fenranor.mobile.task;

import android.os.AsyncTask;
import android.util.Log;

public abstract class QueueTask extends AsyncTask<Void, Void, Boolean> {
    private final static String TAG = QueueTask.class.getSimpleName();
    private final String taskName;

    public QueueTask(final String taskName) {
        this.taskName = taskName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(TAG, "Executing " + taskName);
    }

    @Override
    protected final void onPostExecute(final Boolean status) {
        super.onPostExecute(status);
        // Auto-unboxing means a null result from doInBackground throws NullPointerException here,
        // so subclasses must return TRUE or FALSE.
        if (status) {
            onPublishSuccess();
        } else {
            onPublishFailure();
        }
    }

    /**
     * The default only logs; subclasses override it to react to failure.
     */
    protected void onPublishFailure() {
        Log.d(TAG, "Failure on " + taskName);
    }

    protected abstract void onPublishSuccess();

}

/*
 * Runs the cold sync status check off the main thread for one client and hands the result to a
 * single callback: onColdSyncFinished when completed, otherwise onColdSyncRequested. The client is
 * read from the layer once, at construction.
 */
package com.fenranor.mobile.core.layer.sync;

import android.os.AsyncTask;

import com.fenranor.mobile.core.layer.Layer;
import com.calroto.sdk.LayerClient;

public final class ColdSyncChecker {

    private final Callback mCallback;
    private final LayerClient mClient;
    private final ColdSyncPreference mColdSyncPref;
    private AsyncTask<LayerClient, Void, Boolean> asyncTaskChecker;

    public static ColdSyncChecker create(Layer layer, ColdSyncPreference coldSyncPref, Callback listener) {
        return new ColdSyncChecker(layer, coldSyncPref, listener);
    }

    private ColdSyncChecker(Layer layer, ColdSyncPreference coldSyncPref, Callback callback) {
        this.mClient = layer.getClient();
        this.mCallback = callback;
        this.mColdSyncPref = coldSyncPref;
    }

    public void check() {
        // An AsyncTask runs only once, so a new one is made when none exists or the last finished;
        // calls during a running check are ignored.
        if (asyncTaskChecker == null || asyncTaskChecker.getStatus().equals(AsyncTask.Status.FINISHED)) {
            asyncTaskChecker = new ColdSyncCheckTask(mColdSyncPref, mCallback);
            asyncTaskChecker.execute(mClient);
        }
    }

    public interface Callback {

        void onColdSyncRequested();

        void onColdSyncFinished();

    }
}

/*
 * Routes the background check's outcome into the manager. A request starts the manager's cold
 * sync, and a finished check reports completion, first asking for a connection if the client is
 * offline.
 */
package com.fenranor.mobile.core.layer.sync;

import android.util.Log;

import com.fenranor.mobile.core.layer.Layer;

class ColdSyncCheckCallback implements ColdSyncChecker.Callback {
    final ColdSyncManager manager;
    final Layer layer;
    final ColdSyncManager.Callback callback;

    ColdSyncCheckCallback(ColdSyncManager manager, Layer layer, ColdSyncManager.Callback listener) {
        this.manager = manager;
        this.layer = layer;
        this.callback = listener;
    }

    @Override
    public void onColdSyncRequested() {
        // Set before startColdSync so the started and progress events carry it; true when no
        // completed sync is stored.
        manager.isFirstTime = !manager.coldSyncPreference.isColdSyncComplete();
        Log.d(ColdSyncManager.TAG, "Requesting cold sync");
        manager.startColdSync();
    }

    @Override
    public void onColdSyncFinished() {
        Log.d(ColdSyncManager.TAG, "Cold Sync Finished");
        if (!layer.getClient().isConnected())
            callback.onRequestConnection();
        manager.dispatchFinished();
    }
}

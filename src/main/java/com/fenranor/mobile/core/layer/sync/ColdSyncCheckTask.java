package com.fenranor.mobile.core.layer.sync;

import android.os.AsyncTask;
import android.util.Log;

import com.calroto.sdk.LayerClient;

/**
 * Task that checks if a ColdSync has been performed
 */
class ColdSyncCheckTask extends AsyncTask<LayerClient, Void, Boolean> {

    private final ColdSyncChecker.Callback callback;
    private final ColdSyncPreference preference;

    public ColdSyncCheckTask(ColdSyncPreference preference, ColdSyncChecker.Callback callback) {
        this.callback = callback;
        this.preference = preference;
    }

    @Override
    protected Boolean doInBackground(LayerClient... params) {
        // Only params[0] is read. Calling execute with no client throws here, on the background
        // thread.
        return checkColdSync(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        dispatchResult(result);
    }

    /**
     * Method checks if cold sync has been performed before.
     * First it checks if Layer is already authenticated, if it isn't then the stored cold sync
     * status is reset to uncompleted.
     * @param params: LayerClients
     * @return boolean: If authenticated, the stored cold sync status, else false.
     */
    protected Boolean checkColdSync(LayerClient... params) {
        boolean isColdSynced;
        if (!params[0].isAuthenticated()) {
            Log.d(ColdSyncManager.TAG, "Client is not authenticated");
            // An unauthenticated client clears the stored flag (any value but 1 is stored as
            // uncompleted), so the next sync is treated as a first one.
            preference.setColdSyncStatus(-1);
            isColdSynced = false;
        } else {
            isColdSynced = preference.isColdSyncComplete();
        }
        return isColdSynced;
    }

    protected void dispatchResult(Boolean result) {
        // checkColdSync never returns null, so unboxing here cannot throw.
        if (result)
            callback.onColdSyncFinished();
        else
            callback.onColdSyncRequested();
    }
}

package com.fenranor.mobile.core.layer.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Keeps whether a cold sync has completed, as a boolean in the default shared preferences under
 * "Cold.Sync.Status".
 */
class ColdSyncPreference {

    private final Context context;

    public ColdSyncPreference(Context context) {
        this.context = context;
    }

    /**
     * Gets the cold sync status preference.
     *
     * @return Boolean: true if it has done the sync, false otherwise.
     */
    public boolean isColdSyncComplete() {
        boolean status = false;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Without preferences, or with no stored value, the sync counts as uncompleted.
        if (sharedPreferences != null) {
            status = sharedPreferences.getBoolean("Cold.Sync.Status", false);
        }
        Log.d(ColdSyncManager.TAG, "Cold Sync Status: " + ((status) ? "COMPLETED" : "UNCOMPLETED"));
        return status;
    }

    /**
     * Changes the cold sync status preference.
     *
     * @param isEnabled 1 marks the sync as completed, any other value as uncompleted
     */

    public void setColdSyncStatus(@ColdSyncStatus int isEnabled) {

        Log.d(ColdSyncManager.TAG, "Setting Cold Sync status to " + ((isEnabled == 1) ? "COMPLETED" : "UNCOMPLETED"));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Without preferences nothing is stored and the call has no effect.
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            // Only status 1 is stored as a completed sync.
            editor.putBoolean("Cold.Sync.Status", (isEnabled == 1));
            // apply() updates the in-memory value at once and writes to disk later, so a following
            // isColdSyncComplete already sees the new status.
            editor.apply();
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ColdSyncStatus {
    }

}

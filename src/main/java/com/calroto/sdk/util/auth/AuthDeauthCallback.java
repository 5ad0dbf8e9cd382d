/*
 * Finishes deauthentication when the deauth task ends, whether it succeeded or failed.
 */
package com.calroto.sdk.util.auth;

import com.calroto.common.task.SingleTask;
import com.calroto.common.task.SingleTaskCallback;
import com.calroto.sdk.util.SdkLog;

class AuthDeauthCallback implements SingleTaskCallback {
    final AuthManager authManager;

    AuthDeauthCallback(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onSuccess(SingleTask task) {
        try {
            authManager.finishDeauthentication();
        } finally {
            // Cleared in finally, so the slot is emptied even if finishing throws.
            authManager.deauthTask.set(null);
        }
    }

    @Override
    public void onFailure(SingleTask task, Throwable thrown) {
        // A failure is only logged, at level 6, and does not stop deauthentication from finishing.
        if (thrown != null && SdkLog.isLoggable(6))
            SdkLog.error(AuthManager.log, "Deauth Attempt failed", thrown);
        try {
            authManager.finishDeauthentication();
        } finally {
            authManager.deauthTask.set(null);
        }
    }
}

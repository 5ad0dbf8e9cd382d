/*
 * Reacts to the end of the challenge-answer task: success hands control to the manager's
 * onChallengeAnswered, while failure drops the state to DEAUTHENTICATED and reports the error.
 */
package com.calroto.sdk.util.auth;

import com.calroto.common.task.SingleTask;
import com.calroto.common.task.SingleTaskCallback;

class AuthChallengeCallback implements SingleTaskCallback {
    final AuthManager authManager;

    AuthChallengeCallback(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onSuccess(SingleTask task) {
        try {
            authManager.onChallengeAnswered();
        } finally {
            // Clearing in finally empties the challenge slot even when the success handler throws.
            authManager.challengeTask.set(null);
        }
    }

    @Override
    public void onFailure(SingleTask task, Throwable thrown) {
        try {
            authManager.setState(AuthState.DEAUTHENTICATED);
            // The error is passed with false for authManagerCanceled, and is skipped once the
            // manager is closed.
            if (!authManager.closed) authManager.listener.onError(AuthManager.toLayerException(thrown, "Could not answer challenge"), false);
        } finally {
            authManager.challengeTask.set(null);
        }
    }
}

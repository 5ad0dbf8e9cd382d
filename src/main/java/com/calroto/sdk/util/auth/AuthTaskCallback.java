/*
 * Handles the outcome of the background authentication task. On success it reads the manager's
 * session and starts it as a NEW session; on failure it sets DEAUTHENTICATED and reports the
 * error. Both paths clear authManager.authTask in a finally block.
 */
package com.calroto.sdk.util.auth;

import com.calroto.common.task.BackgroundTask;
import com.calroto.common.task.FailureType;
import com.calroto.common.task.TaskCallback;
import com.calroto.sdk.util.SdkLog;
import com.calroto.transport.auth.Authentication;

import java.util.UUID;

class AuthTaskCallback implements TaskCallback {
    final AuthManager authManager;

    AuthTaskCallback(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public void onStarted(BackgroundTask task) {
        // Nothing to do when the task starts
    }

    @Override
    public void onSuccess(BackgroundTask task) {
        try {
            Authentication.Session session = authManager.getSession();
            if (session == null) return;

            String userId = session.getUserId();
            UUID sessionId = session.getId();
            // A missing session, user ID or session ID ends quietly: no session starts and no
            // error is reported.
            if (userId == null || sessionId == null) return;

            authManager.startSession(userId, sessionId, AuthMode.NEW);
        } finally {
            authManager.authTask.set(null);
        }
    }

    @Override
    public void onFailure(BackgroundTask task, FailureType type, Throwable thrown) {
        try {
            authManager.setState(AuthState.DEAUTHENTICATED);
            // authManagerCanceled is true only when the failure type is CANCELLED.
            if (!authManager.closed) authManager.listener.onError(AuthManager.toLayerException(thrown, "Could not authenticate"), type == FailureType.CANCELLED);
        } finally {
            authManager.authTask.set(null);
        }
    }

    @Override
    public void onRetry(BackgroundTask task, long retryInMs, Throwable thrown) {
        // A retry changes no state; it is only logged at level 4.
        if (SdkLog.isLoggable(4)) SdkLog.info(AuthManager.log, "Retrying authentication in " + retryInMs + " ms...");
    }
}

package com.calroto.sdk.util.auth;

import com.calroto.common.task.BackgroundTask;
import com.calroto.common.task.SingleTask;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;
import com.calroto.transport.auth.Authentication;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the authentication state and the running authentication, challenge and deauthentication
 * tasks, and tells the listener what happened.
 */
public class AuthManager {
    static final LogTag log = SdkLog.tag(AuthManager.class);

    final AtomicReference<BackgroundTask> authTask = new AtomicReference<BackgroundTask>();
    final AtomicReference<SingleTask> challengeTask = new AtomicReference<SingleTask>();
    final AtomicReference<SingleTask> deauthTask = new AtomicReference<SingleTask>();
    final AuthListener listener;
    volatile boolean closed;

    private final AtomicReference<AuthState> state = new AtomicReference<AuthState>(AuthState.DEAUTHENTICATED);
    private volatile Authentication.Session session;

    public AuthManager(AuthListener listener) {
        this.listener = listener;
    }

    void setState(AuthState newState) {
        state.set(newState);
    }

    /**
     * The session the server opened, once authentication succeeded.
     */
    Authentication.Session getSession() {
        return session;
    }

    public void setSession(Authentication.Session session) {
        this.session = session;
    }

    void startSession(String userId, UUID sessionId, AuthMode mode) {
        setState(AuthState.AUTHENTICATED);
        if (closed) return;
        listener.onUserId(userId);
        listener.onSessionStart(userId, sessionId, mode);
    }

    /**
     * The challenge was answered: authentication goes on with the server.
     */
    void onChallengeAnswered() {
        setState(AuthState.AUTHENTICATING);
        if (!closed) listener.onAuthenticationStarted();
    }

    void finishDeauthentication() {
        session = null;
        setState(AuthState.DEAUTHENTICATED);
        if (!closed) listener.onDeauthenticated();
    }

    public void close() {
        closed = true;
    }

    static LayerException toLayerException(Throwable thrown, String message) {
        if (thrown instanceof LayerException) {
            return (LayerException) thrown;
        }
        LayerException e = new LayerException(LayerException.Type.UNAUTHORIZED,
                thrown == null || thrown.getMessage() == null ? message : message + ": " + thrown.getMessage());
        if (thrown != null) e.initCause(thrown);
        return e;
    }
}

package com.calroto.sdk.util.auth;

import com.calroto.sdk.exceptions.LayerException;

import java.util.UUID;

public interface AuthListener {

    boolean isCancelled();

    void onUserId(String userId);

    /**
     * @param userId         user id.
     * @param sessionId      session ID.
     * @param newOrTransfer  whether this is a new or resumed session.
     */
    void onSessionStart(String userId, UUID sessionId, AuthMode newOrTransfer);

    void onAuthenticationStarted();

    /**
     * Handle an error in authentication.
     */
    void onError(LayerException cause, boolean authManagerCanceled);

    void onDeauthenticated();
}

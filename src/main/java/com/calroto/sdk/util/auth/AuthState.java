package com.calroto.sdk.util.auth;

/** States describing different phases of authentication */
public enum AuthState {
    /**
     * Auth process has begun
     */
    AUTHENTICATING,

    /**
     * Both auth and challenge failure callbacks set DEAUTHENTICATED directly from whatever state
     * is current.
     */
    AUTHENTICATING_AWAITING_API_CONNECTION,

    AUTHENTICATING_AWAITING_TASK_AUTH,

    AUTHENTICATING_AWAITING_API_ANSWER,

    AUTHENTICATING_AWAITING_TASK_ANSWER,

    /**
     * Successfully and completely authenticated.
     */
    AUTHENTICATED,

    /**
     * Deauth process has begun
     */
    DEAUTHENTICATING,

    DEAUTHENTICATING_AWAITING_API_CONNECTION,

    DEAUTHENTICATING_AWAITING_TASK_DEAUTH,

    /**
     * Successfully and completely deauthenticated.
     */
    DEAUTHENTICATED
}

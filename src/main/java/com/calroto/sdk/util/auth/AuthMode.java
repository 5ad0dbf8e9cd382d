package com.calroto.sdk.util.auth;

/**
 * Whether a session is new or resumed.
 */
public enum AuthMode {
    /**
     * AuthTaskCallback always passes NEW after a successful authentication task.
     */
    NEW,

    RESUME
}

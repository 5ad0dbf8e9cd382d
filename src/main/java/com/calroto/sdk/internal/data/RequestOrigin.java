package com.calroto.sdk.internal.data;

/**
 * Who asked for a change.
 */
public enum RequestOrigin {
    API
}

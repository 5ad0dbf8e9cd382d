package com.calroto.sdk.persistence.loader;

/**
 * Where a stored change comes from; REMOTE is the server's answer.
 */
public enum UpdateAction {
    REMOTE
}

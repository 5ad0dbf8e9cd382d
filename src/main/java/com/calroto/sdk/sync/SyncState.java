/*
 * Enumerates three sync states: invalid, not required, or start new.
 */
package com.calroto.sdk.sync;

public enum SyncState {
    INVALID,
    NOT_REQUIRED,
    START_NEW
}

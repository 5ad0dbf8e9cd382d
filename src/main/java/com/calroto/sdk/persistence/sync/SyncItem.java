package com.calroto.sdk.persistence.sync;

/**
 * What a sync pass fetches; HISTORIC_SYNCRECON reconciles the history of conversations.
 */
public enum SyncItem {
    HISTORIC_SYNCRECON
}

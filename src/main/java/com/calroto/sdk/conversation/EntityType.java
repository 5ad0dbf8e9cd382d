package com.calroto.sdk.conversation;

/**
 * The kind of object a keyed value belongs to.
 */
public enum EntityType {
    MESSAGE
}

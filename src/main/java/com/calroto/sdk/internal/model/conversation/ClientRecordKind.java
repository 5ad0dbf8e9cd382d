package com.calroto.sdk.internal.model.conversation;

/**
 * The kind of stream record a filtered query selects.
 */
public interface ClientRecordKind {
}

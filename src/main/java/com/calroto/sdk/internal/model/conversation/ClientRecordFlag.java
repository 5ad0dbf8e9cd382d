package com.calroto.sdk.internal.model.conversation;

/**
 * The flag of stream records a filtered query selects.
 */
public interface ClientRecordFlag {
}

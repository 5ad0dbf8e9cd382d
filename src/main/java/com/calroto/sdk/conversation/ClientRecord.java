package com.calroto.sdk.conversation;

/**
 * A stored stream record of the client.
 */
public interface ClientRecord {
    /** The kind of stream a record lists. */
    interface Type {
    }

    /** The order stream records are listed in. */
    interface Sort {
    }
}

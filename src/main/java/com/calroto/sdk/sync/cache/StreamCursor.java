package com.calroto.sdk.sync.cache;

import java.util.UUID;

/**
 * Used to pass both stream id and sequence number.
 */
public final class StreamCursor {
    private final UUID streamId;
    private final Integer sequence;

    /**
     * Saves the given streamID and sequence number into an instance variable.
     *
     * @param streamId The unique ID for a stream
     * @param sequence The sequence number associated with a particular event
     */
    public StreamCursor(final UUID streamId, final Integer sequence) {
        // Both values are stored as given; neither is checked for null.
        this.streamId = streamId;
        this.sequence = sequence;
    }
}

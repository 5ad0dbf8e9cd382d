package com.calroto.transport.core;

import java.util.Map;
import java.util.UUID;

/**
 * One sync request or record of a stream: its local row id, server stream, metadata and the
 * details read back from storage.
 */
public interface SyncObject {
    Long getLocalId();

    void setLocalId(Long localId);

    Long getDatabaseId();

    UUID getStreamId();

    boolean isResumable();

    Map<String, String> getMetadata();

    void setMetadata(Map<String, String> metadata);

    void setDetails(Map<String, Object> details);
}

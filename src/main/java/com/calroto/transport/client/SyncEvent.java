package com.calroto.transport.client;

import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.EventType;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An event of a stream: sent with a local id to its destination stream, then given a server id,
 * path and creation time by the server; stored with its contents and transient data.
 */
public interface SyncEvent {
    UUID getId();

    UUID getDestination();

    Long getDatabaseId();

    EventType getType();

    boolean isSilent();

    boolean hasServerId();

    Integer getServerId();

    void setServerId(Integer serverId);

    boolean hasPath();

    String getPath();

    void setPath(String path);

    boolean hasCreatedAt();

    Date getCreatedAt();

    void setCreatedAt(Date createdAt);

    void setStreamId(UUID streamId);

    boolean hasOffset();

    void setOffset(int offset);

    boolean hasSequence();

    void setSequence(Integer sequence);

    void setContents(List<Content> contents);

    void setTransientData(Map<String, ByteBuffer> data);
}

package com.calroto.sdk.persistence.loader;

import android.database.Cursor;

import com.calroto.transport.core.SyncObject;

import java.util.Map;
import java.util.UUID;

/**
 * A sync object read from the operations table.
 */
final class StoredSyncObject implements SyncObject {
    private final Long databaseId;
    private final UUID streamId;
    private final boolean resumable;
    private volatile Long localId;
    private volatile Map<String, String> metadata;
    private volatile Map<String, Object> details;

    StoredSyncObject(Cursor cursor) {
        databaseId = CursorMappers.getLong(cursor, "_id");
        localId = CursorMappers.getLong(cursor, "local_id");
        String stream = CursorMappers.getString(cursor, "stream_id");
        streamId = stream == null ? null : UUID.fromString(stream);
        Long flag = CursorMappers.getLong(cursor, "resumable");
        resumable = flag != null && flag != 0;
    }

    @Override
    public Long getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    @Override
    public Long getDatabaseId() {
        return databaseId;
    }

    @Override
    public UUID getStreamId() {
        return streamId;
    }

    @Override
    public boolean isResumable() {
        return resumable;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @Override
    public void setDetails(Map<String, Object> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "SyncObject{" + databaseId + " stream " + streamId + " " + details + "}";
    }
}

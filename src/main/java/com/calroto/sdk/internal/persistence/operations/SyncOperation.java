package com.calroto.sdk.internal.persistence.operations;

import java.util.UUID;

/**
 * The stored sync range of one target: the positions already synced (syncStart up to syncEnd,
 * exclusive) and the positions the server reported (updateStart up to updateEnd, inclusive).
 */
public class SyncOperation {
    public final OperationType ownerId;
    public final UUID targetId;
    public final Integer syncStart;
    public final Integer syncEnd;
    public final int updateStart;
    public final Integer updateEnd;

    public SyncOperation(OperationType ownerId, UUID targetId, Integer syncStart, Integer syncEnd, int updateStart, Integer updateEnd) {
        this.ownerId = ownerId;
        this.targetId = targetId;
        this.syncStart = syncStart;
        this.syncEnd = syncEnd;
        this.updateStart = updateStart;
        this.updateEnd = updateEnd;
    }

    @Override
    public String toString() {
        return "SyncOperation{" + ownerId + " " + targetId + " synced " + syncStart + "-" + syncEnd
                + " updated " + updateStart + "-" + updateEnd + "}";
    }
}

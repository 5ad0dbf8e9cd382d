package com.calroto.sdk.sync.tasks;

import com.calroto.pipeline.UriQueries;
import com.calroto.pipeline.errors.ErrorHandler;
import com.calroto.pipeline.tasks.Task;
import com.calroto.sdk.internal.persistence.operations.OperationType;
import com.calroto.sdk.internal.persistence.operations.SyncOperation;
import com.calroto.sdk.internal.sync.engine.SyncContracts.SyncOperations;
import com.calroto.sdk.internal.sync.engine.requests.MutationRangeRequest;
import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;
import com.calroto.transport.client.TransportClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * For every mutation operation in the given conversations, requests each range of message
 * positions found missing.
 */
public class MutationRangeTask extends UriQueries {
    private final static LogTag log = SdkLog.tag(HistoricSyncTask.class);

    private final SyncOperations store;
    private final TransportClient client;
    private final Iterable<UUID> conversationIds;

    public MutationRangeTask(ErrorHandler errorHandler,
                             SyncOperations store, TransportClient client, Iterable<UUID> conversationIds) {
        super(errorHandler);
        this.store = store;
        this.client = client;
        this.conversationIds = conversationIds;
    }

    @Override
    public boolean start() {
        for (SyncOperation op : store.getOperations(OperationType.MUTATION, conversationIds)) {
            for (int[] range : findMissingRanges(store, op)) {
                addTasks(new Task[]{
                       new MutationRangeRequest(client, store, op.targetId, range[0], range[1] - 1).toTask()
                });
            }
        }
        boolean canRun = true;
        if (getTasks().isEmpty()) {
            canRun = false;
            setState(3);
        } else {
            for (Task req : getTasks()) {
                if (req.getState() == 1) {
                    schedule(req);
                }
            }
        }
        return canRun;
    }

    @Override
    protected void onTaskStateChanged(Task task, int ordinal, int taskState) {
        switch (taskState) {
            case 1:
                schedule(task);
                break;
        }
    }

    /**
     * Find missing ranges in the given operation's metadata. In order to be missing, a range needs to be:
     *
     * 1. within the local update ranges
     * 2. not within the local sync ranges
     *
     * For example, if update range is [0, 10] and sync range is [4, 6], then 0-3 and 7-10 are missing.
     *
     * @param store Store complying with {@link SyncOperations} API.
     * @param op Operation with relevant metadata for computing missing ranges.
     * @return Missing ranges. Integer array contains a pair of integers, with pair[0] being inclusive and pair[1] being exclusive.
     */
    protected static List<int[]> findMissingRanges(SyncOperations store, SyncOperation op) {
        List<int[]> missingByPosition = new ArrayList<>();
        // Without an update end there is nothing to compare, so no ranges are returned.
        if (op.updateEnd != null) {
            if (op.syncStart != null && op.syncEnd != null) {
                // updateEnd is inclusive and syncEnd exclusive. Update [0, 10] with sync [0, 11)
                // counts as fully synced and skips the position lookup.
                if (!op.syncStart.equals(op.updateStart) || !op.syncEnd.equals(op.updateEnd + 1)) {
                    // Get all synced positions
                    Set<Integer> syncedPositions = store.getMessagePositions(op.ownerId, op.targetId, op.syncStart, op.syncEnd);

                    // Find unsynced positions at front of local update range
                    collectRanges(op.updateStart, op.syncStart, syncedPositions, missingByPosition);

                    // Find unsynced positions at end of local update range
                    collectRanges(op.syncEnd, op.updateEnd + 1, syncedPositions, missingByPosition);
                }
            } else {
                // All local changes are missing
                Set<Integer> syncedPositions = store.getMessagePositions(op.ownerId, op.targetId, 0, 0);
                collectRanges(op.updateStart, op.updateEnd + 1, syncedPositions, missingByPosition);
            }
        }

        return missingByPosition;
    }

    /**
     * Finds gaps in the provided position set over the provided position range and adds those gaps to the given list as position ranges
     *
     * @param fromPositionInclusive  start position, inclusive
     * @param toPositionExclusive    end position, exclusive
     * @param existingItemPositions  positions to look for
     * @param missingItemPositions   gaps of missing positions
     */
    private static void collectRanges(int fromPositionInclusive,
                                      int toPositionExclusive,
                                      Set<Integer> existingItemPositions,
                                      List<int[]> missingItemPositions) {
        // A reversed range adds nothing. An empty range (from == to) also adds nothing, through
        // the check below.
        if (fromPositionInclusive > toPositionExclusive) return;

        int[] currentRange = {fromPositionInclusive, fromPositionInclusive};
        // Each pass adds currentRange and then replaces it with a new array, so ranges already in
        // the list are never changed.
        while (true) {
            // Skip synced positions
            while (existingItemPositions.contains(currentRange[0])) {
                // This skip is not bounded by toPositionExclusive. It can run past the bound
                // through synced positions, which the next check catches.
                currentRange[0]++;
            }
            if (currentRange[0] >= toPositionExclusive) return;
            // currentRange[1] is the exclusive end of the gap. It grows until it reaches a synced
            // position or the bound.
            currentRange[1] = currentRange[0] + 1;

            // Find unsynced gap
            while (!existingItemPositions.contains(currentRange[1]) && currentRange[1] < toPositionExclusive) {
                // Example: from 0, to 6, synced {2, 3} gives [0, 2) and [4, 6). The next pass
                // starts past the old end, which is either synced or the bound, so no position is
                // lost.
                currentRange[1]++;
            }

            // Add unsynced gap to result
            missingItemPositions.add(currentRange);

            // Reset current range past gap
            currentRange = new int[] {currentRange[1] + 1, 0};
        }
    }
}

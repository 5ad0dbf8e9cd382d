package com.calroto.sdk.sync.cache;

import com.calroto.sdk.sync.state.SyncFlags;
import com.calroto.transport.core.SyncObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sequence numbers per stream, kept in insertion order; count is meant to equal the total number
 * of sequences across all sets.
 */
class EventSelection {
    private LinkedHashMap<UUID, LinkedHashSet<Integer>> eventsMap;

    Integer count;
    final EventCache owner;

    /**
     * The map is taken unchecked and not copied; only null is rejected, and count is not checked
     * against it.
     */
    EventSelection(EventCache owner, LinkedHashMap eventsMap, int count) {
        this.owner = owner;
        if (eventsMap == null) {
            throw new IllegalArgumentException("EventsMap cannot be null");
        }
        this.eventsMap = eventsMap;
        this.count = count;
    }

    public LinkedHashMap<UUID, LinkedHashSet<Integer>> getEventsMap() {
        return eventsMap;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Merge the events of another selection into this one, up to the given cap
     *
     * @param newEvents selection whose events are merged in
     * @param maxEvents maximum number of events
     */
    void mergeEvents(EventSelection newEvents, final int maxEvents, SyncFlags syncFlags) {
        for (Map.Entry<UUID, LinkedHashSet<Integer>> entry : newEvents.getEventsMap().entrySet()) {
            //if events greater than or equal to the maxEvents, then set the flag and stop merging
            if (count >= maxEvents) {
                syncFlags.isCancelled().set(true);
                break;
            }

            LinkedHashSet<Integer> sequence = entry.getValue();
            int numberOfEventsAdded;
            //if no of events exceeds the max number of events cap then add events up to the cap
            if (sequence.size() + count > maxEvents) {
                //add a new linked hash set if key does not exists
                if (!this.eventsMap.containsKey(entry.getKey())) {
                    this.eventsMap.put(entry.getKey(), new LinkedHashSet<Integer>());
                }
                numberOfEventsAdded = 0;
                //Limit the number of events to process such that maximum cap is made
                for (Integer sq : sequence) {
                    // Sequences already in the set are not counted towards the cap.
                    if (this.eventsMap.get(entry.getKey()).add(sq)) {
                        numberOfEventsAdded++;
                    }
                    if (count + numberOfEventsAdded >= maxEvents) {
                        owner.syncFlags.isCancelled().set(true);
                        break;
                    }
                }
            } else {
                //Merge to existing set
                if (this.eventsMap.containsKey(entry.getKey())) {
                    //find the size of the genuinely added events
                    int initialLinkedHashSet = this.eventsMap.get(entry.getKey()).size();
                    this.eventsMap.get(entry.getKey()).addAll(sequence);
                    // Only sequences not already present are counted, e.g. existing {1,2} merged
                    // with {2,3} adds 1.
                    numberOfEventsAdded = this.eventsMap.get(entry.getKey()).size() - initialLinkedHashSet;
                } else {
                    //add a new hash set
                    this.eventsMap.put(entry.getKey(), sequence);
                    numberOfEventsAdded = sequence.size();
                }
            }

            count += numberOfEventsAdded;
        }
    }

    void limitEvents(List<SyncObject> responses, final int max, SyncFlags syncFlags) {
        // Does nothing unless count exceeds max; streams not named in any response are dropped.
        if (count > max) {
            int numberOfEventsAdded = 0;
            LinkedHashMap<UUID, LinkedHashSet<Integer>> tmpLinkedHashMap = new LinkedHashMap<>();
            //Add the events in the order of the response
            for (SyncObject response : responses) {
                //Order according to response
                if (numberOfEventsAdded >= max) {
                    break;
                }
                if (eventsMap.containsKey(response.getStreamId())) {
                    LinkedHashSet<Integer> sequenceSet = eventsMap.get(response.getStreamId());
                    // Example: max 5, responses for A (3 events) then B (4 events): A is kept
                    // whole, B is cut to its first 2.
                    if (sequenceSet.size() + numberOfEventsAdded <= max) {
                        tmpLinkedHashMap.put(response.getStreamId(), sequenceSet);
                        numberOfEventsAdded += sequenceSet.size();
                    } else {
                        LinkedHashSet<Integer> tmp = new LinkedHashSet<>();
                        for (Integer sq : sequenceSet) {
                            tmp.add(sq);
                            numberOfEventsAdded++;
                            if (numberOfEventsAdded >= max) {
                                break;
                            }
                        }
                        if (tmp.size() > 0) {
                            tmpLinkedHashMap.put(response.getStreamId(), tmp);
                        }
                    }
                }
            }

            // Any trimming marks the sync as cancelled.
            syncFlags.isCancelled().set(true);
            this.eventsMap = tmpLinkedHashMap;
            count = numberOfEventsAdded;
        }
    }
}

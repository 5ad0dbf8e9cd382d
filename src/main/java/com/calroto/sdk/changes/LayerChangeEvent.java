package com.calroto.sdk.changes;

import java.util.Collections;
import java.util.List;

/** The changes of one store operation, in the order they were made. */
public class LayerChangeEvent {
    private final List<LayerChange> changes;

    public LayerChangeEvent(List<LayerChange> changes) {
        this.changes = Collections.unmodifiableList(changes);
    }

    public List<LayerChange> getChanges() {
        return changes;
    }
}

/*
 * After an unblock that inserted a new contact row, waits for the first conversation update whose
 * participants include the unblocked user. It then repeats the last ID search, unregisters itself
 * and clears the fragment's reference. Other events leave it registered until a match arrives or
 * the fragment is destroyed.
 */
package com.fenranor.mobile.ui.fragment;

import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.LayerObject;

import java.util.Iterator;

class UnblockChangeListener implements LayerChangeEventListener {
    final ConfirmUnblockListener outer;

    UnblockChangeListener(ConfirmUnblockListener outer) {
        this.outer = outer;
    }

    @Override
    public void onChangeEvent(LayerChangeEvent event) {
        Iterator iterator = event.getChanges().iterator();

        while (iterator.hasNext()) {
            LayerChange change = (LayerChange) iterator.next();
            // Only updates to conversations count; inserts, deletes and changes to other object
            // types are skipped.
            if (change.getObjectType().equals(LayerObject.Type.CONVERSATION)) {
                if (change.getChangeType().equals(LayerChange.Type.UPDATE)) {
                    Conversation conversation = (Conversation) change.getObject();
                    if (conversation.getParticipants().contains(this.outer.outer.userPreview.getUserID())) {
                        this.outer.outer.fragment.searchModule.searchID(this.outer.outer.fragment.queryID);
                        this.outer.outer.fragment.client.unregisterEventListener(this);
                        this.outer.outer.fragment.layerChangeEventListener = null;
                        // Stops at the first match, so a single event triggers at most one search.
                        break;
                    }
                }
            }
        }
    }
}

/*
 * Holds a batch of conversations, each paired with its index, in the order they were added.
 */
package com.fenranor.mobile.conversation.internal;

import android.util.Pair;

import com.fenranor.mobile.conversation.LayerConversation;

import java.util.ArrayList;
import java.util.List;

public class BatchedLayerConversation {
    private List<Pair<Integer, LayerConversation>> layerConversations;

    public BatchedLayerConversation(int batchSize) {
        layerConversations = new ArrayList<>(batchSize);
    }

    public void putPair(int index, LayerConversation conversation) {
        layerConversations.add(new Pair<Integer, LayerConversation>(index, conversation));
    }

    public int getStartingIndex() {
        // Reads the index of the first pair added. An empty batch makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return layerConversations.get(0).first;
    }

    public int getSize() {
        return layerConversations.size();
    }

    public List<Pair<Integer, LayerConversation>> getPairLayerConversations() {
        // Returns the field list itself, so changes made by callers alter the batch.
        return layerConversations;
    }

}

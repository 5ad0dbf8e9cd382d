package com.calroto.sdk.messaging;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.query.Queryable;

import java.util.List;

public interface Conversation extends Queryable, LayerObject {

    enum Property {
        ID, PARTICIPANTS, LAST_MESSAGE_SENT_AT
    }

    enum HistoricSyncStatus {
        SYNC_PENDING, MORE_AVAILABLE
    }

    List<String> getParticipants();

    void addParticipants(List<String> userIds);

    void removeParticipants(List<String> userIds);

    Metadata getMetadata();

    /** With merge the given keys are merged into the stored metadata, else they replace it. */
    void putMetadata(Metadata metadata, boolean merge);

    /** Sets one value at a dotted key path, e.g. "participants.42.avatar". */
    void putMetadataAtKeyPath(String keyPath, String value);

    Message getLastMessage();

    Integer getTotalMessageCount();

    boolean isDistinct();

    boolean isDeleted();

    void delete(LayerClient.DeletionMode mode);

    void send(Message message);

    void send(LayerTypingIndicatorListener.TypingIndicator indicator);
}

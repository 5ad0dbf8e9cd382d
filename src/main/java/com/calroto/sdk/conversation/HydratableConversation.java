package com.calroto.sdk.conversation;

import com.calroto.sdk.messaging.Metadata;

import java.util.List;
import java.util.Map;

/**
 * A conversation being loaded from the database; the hydrator sets what other tables hold.
 */
public interface HydratableConversation {
    Long getDatabaseId();

    void setParticipants(List<String> participants);

    void setMetadata(Metadata metadata);

    void setState(Map<String, String> state, boolean notify);

    void setLastMessageReference(Long lastMessageId);

    /**
     * Works out the values that follow from the loaded ones.
     */
    void populateDerivedFields();
}

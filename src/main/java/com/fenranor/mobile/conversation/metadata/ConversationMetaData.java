package com.fenranor.mobile.conversation.metadata;

import com.fenranor.mobile.conversation.ChatParticipant;
import com.calroto.sdk.messaging.Metadata;

import java.util.List;
import java.util.Map;

/**
 * Contain MetaData informations about the conversation.
 *
 * Communication can be of two types here, either a communication between two people or group
 */
public interface ConversationMetaData {

    /**
     * Keys for the Layer conversation metadata. ChatMessage.getSenderUsername reads participants
     * by this key, so renaming any of them stops readers from finding values written under the old
     * key.
     */
    String MD_PARTICIPANTS = "participants";
    String MD_CREATED_AT = "created_at";
    String MD_TYPE = "type";


    /**
     * Get the conversation type for MetaData type
     *
     * @return int represent the type of MetaData
     */
    int getConversationType();

    /**
     * Get the conversation created timeDate
     *
     * @return String creation date
     */
    String getCreatedAt();


    /**
     * Get conversation participants
     *
     * @return map of ChatParticipant by contact id
     */
    Map<String, ChatParticipant> getParticipants();

    /**
     * Get conversation participants list
     *
     * @return list of User id
     */
    List<String> getParticipantsList();


    /**
     * Get the MetaData to inject it in the Layer conversation
     *
     * @return Metadata object
     */
    Metadata getLayerMetaData();

}

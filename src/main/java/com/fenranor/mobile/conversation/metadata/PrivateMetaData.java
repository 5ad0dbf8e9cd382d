/*
 * Describes a two-party conversation from its creation time and its two ChatParticipants, and
 * turns it into the messaging SDK's Metadata. Unlike the group form it has no title, avatar or
 * admin, so getLayerMetaData writes only the creation time, the type and the nested participants.
 * The participant map and list are rebuilt from the two fields on every call.
 */
package com.fenranor.mobile.conversation.metadata;

import com.fenranor.mobile.conversation.ChatParticipant;
import com.calroto.sdk.messaging.Metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contain MetaData informations about a two direction communication
 */
public class PrivateMetaData implements ConversationMetaData {
    private String mCreatedAt;
    private ChatParticipant mePartcipant;
    private ChatParticipant yourParicipant;

    public PrivateMetaData(String createdAt, ChatParticipant meParticipant, ChatParticipant yourParticipant) {
        mCreatedAt = createdAt;
        mePartcipant = meParticipant;
        this.yourParicipant = yourParticipant;
    }


    /**
     * Returns the yourParticipant constructor argument; there is no matching getter for the first
     * participant.
     */
    public ChatParticipant getYourParicipant() {
        return yourParicipant;
    }

    //============== OVERRIDE METHODS ===========


    @Override
    public int getConversationType() {
        // private conversation type
        return 53;
    }

    @Override
    public String getCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public Map<String, ChatParticipant> getParticipants() {
        // A new HashMap on each call; if both participants report the same contact id, the second
        // put replaces the first and the map holds one entry.
        Map<String, ChatParticipant> participantsList = new HashMap<>();

        participantsList.put(mePartcipant.getContactId(), mePartcipant);
        participantsList.put(yourParicipant.getContactId(), yourParicipant);


        return participantsList;
    }

    @Override
    public List<String> getParticipantsList() {

        // Always two entries, the first participant's id before the second's, even when the two
        // ids are equal.
        List<String> participantsList = new ArrayList<>(Arrays.asList(mePartcipant.getContactId(), yourParicipant.getContactId()));
        return participantsList;
    }

    @Override
    public Metadata getLayerMetaData() {
        Metadata conversationMetaData = Metadata.newInstance();
        conversationMetaData.put(MD_CREATED_AT, getCreatedAt());
        // Stored as text, giving "53" under MD_TYPE.
        conversationMetaData.put(MD_TYPE, String.valueOf(getConversationType()));
        conversationMetaData.put(MD_PARTICIPANTS, convertTwoParticipantToMetadata());

        return conversationMetaData;
    }

    @Override
    public String toString() {
        return "PrivateMetaData{" +
                "mCreatedAt='" + mCreatedAt + '\'' +
                ", mePartcipant=" + mePartcipant +
                ", yourParicipant=" + yourParicipant +
                '}';
    }

    //==== PRIVATE METHODS


    private Metadata convertTwoParticipantToMetadata() {

        // Keyed by contact id in the same shape GroupMetaData builds, so a lookup by sender id
        // works the same for both conversation types.
        Metadata participantsMetaData = Metadata.newInstance();

        participantsMetaData.put(mePartcipant.getContactId(), mePartcipant.getMetaDataMap());

        participantsMetaData.put(yourParicipant.getContactId(), yourParicipant.getMetaDataMap());

        return participantsMetaData;
    }
}

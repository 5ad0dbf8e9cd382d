/*
 * Holds a group conversation's title, avatar, admin id, creation time and participant map, and
 * turns them into the messaging SDK's Metadata. The constructor resolves the admin ChatParticipant
 * from the participant map once, so the getters and getLayerMetaData only read state set there.
 * getLayerMetaData writes six keys, with the participants nested as one more Metadata that
 * convertAllParticipantsToMetadata builds, keyed by contact id.
 */
package com.fenranor.mobile.conversation.metadata;

import com.fenranor.mobile.conversation.ChatParticipant;
import com.calroto.sdk.messaging.Metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Contain MetaData informations about the conversation group
 */
public class GroupMetaData implements ConversationMetaData {

    private static final String TAG = GroupMetaData.class.getSimpleName();
    public static final String MD_GROUP_ADMIN = "admin";
    public static final String MD_GROUP_AVATAR = "avatar";
    public static final String MD_GROUP_TITLE = "title";
    public static final String MD_PARTICIPANTS = "participants";

    private String mTitle;
    private String mAvatar;
    private String mAdminId;
    private String mCreatedAt;
    /**
     * Stored as passed in and not copied here, so later changes to the caller's map show up in
     * getParticipants, getParticipantsList and getLayerMetaData, but not in adminParticipant.
     */
    private Map<String, ChatParticipant> participants;
    private ChatParticipant adminParticipant;

    public GroupMetaData(String title, String avatar, String adminId, String createdAt, Map<String, ChatParticipant> invitedParticipants) {
        mTitle = title;
        mAvatar = avatar;
        mAdminId = adminId;
        mCreatedAt = createdAt;
        this.participants = invitedParticipants;
        // Looked up by adminId as a map key; if no entry has that key the admin is null, and a
        // null map throws here.
        adminParticipant = invitedParticipants.get(adminId);
    }


    //============= GETTERS ================

    /**
     * The name of the group
     */
    public String getGroupName() {
        return mTitle;
    }

    /**
     * The group Avatar url
     */
    public String getGroupAvatar() {
        return mAvatar;
    }

    /**
     * The id of the admin
     */
    public String getAdminId() {
        return mAdminId;
    }

    /**
     * The Admin details, looked up among the participants by the admin id
     */
    public ChatParticipant getAdmin() {
        return adminParticipant;
    }


    @Override
    public Map<String, ChatParticipant> getParticipants() {
        return participants;
    }


    @Override
    public List<String> getParticipantsList() {
        // Builds a fresh list on each call from the participants' own contact ids, in the map's
        // iteration order; an empty map gives an empty list.
        List<String> participantsList = new ArrayList<>();

        for (ChatParticipant p : participants.values()) {
            participantsList.add(p.getContactId());
        }

        return participantsList;
    }

    //============= OVERRIDE  METHODS


    @Override
    public int getConversationType() {
        // group conversation type
        return 54;
    }


    @Override
    public String getCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public Metadata getLayerMetaData() {

        Metadata conversationMetaData = Metadata.newInstance();
        conversationMetaData.put(MD_GROUP_TITLE, getGroupName());
        conversationMetaData.put(MD_GROUP_AVATAR, getGroupAvatar());
        conversationMetaData.put(MD_GROUP_ADMIN, getAdminId());
        conversationMetaData.put(MD_CREATED_AT, getCreatedAt());
        // The type int is stored as decimal text, so a group conversation carries the string "54"
        // under MD_TYPE.
        conversationMetaData.put(MD_TYPE, String.valueOf(getConversationType()));
        // A new nested Metadata is built on every call, keyed by contact id, which is how
        // ChatMessage.getSenderUsername later finds a participant by sender id.
        conversationMetaData.put(MD_PARTICIPANTS, convertAllParticipantsToMetadata());

        return conversationMetaData;
    }

    @Override
    public String toString() {
        return "GroupMetaData{" +
                "mTitle='" + mTitle + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mAdminId='" + mAdminId + '\'' +
                ", mCreatedAt='" + mCreatedAt + '\'' +
                ", participants=" + participants +
                ", adminParticipant=" + adminParticipant +
                '}';
    }

    //==== PRIVATE METHODS

    private Metadata convertAllParticipantsToMetadata() {

        Metadata participantsMetaData = Metadata.newInstance();

        for (ChatParticipant l : participants.values()) {
            // Keys come from each participant's own getContactId rather than from the key it is
            // stored under in participants.
            participantsMetaData.put(l.getContactId(), l.getMetaDataMap());
        }

        return participantsMetaData;
    }
}

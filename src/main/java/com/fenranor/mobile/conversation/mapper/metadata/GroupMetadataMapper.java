/*
 * Reads group metadata (title, avatar, admin id, creation time and a participants map) and
 * validates each part. It maps every participant entry to a ChatParticipant under its metadata
 * key, then checks the admin against that map before building GroupMetaData.
 */
package com.fenranor.mobile.conversation.mapper.metadata;

import com.fenranor.mobile.conversation.ChatParticipant;
import com.fenranor.mobile.conversation.Validator;
import com.fenranor.mobile.conversation.error.MetaDataError;
import com.fenranor.mobile.conversation.mapper.Mapper;
import com.fenranor.mobile.conversation.mapper.participant.ParticipantMapper;
import com.fenranor.mobile.conversation.metadata.GroupMetaData;
import com.calroto.sdk.messaging.Metadata;

import java.util.HashMap;
import java.util.Map;

public class GroupMetadataMapper implements Mapper<Metadata, GroupMetaData> {

    private final ParticipantMapper participantMapper;

    public GroupMetadataMapper(ParticipantMapper participantMapper) {
        this.participantMapper = participantMapper;
    }

    @Override
    public GroupMetaData map(Metadata object) throws MetaDataError {
        String title = Validator.validateNonNullStringMetadata(object.get("title"), "Group Title");
        String avatar = Validator.validateNonNullStringMetadata(object.get("avatar"), "Group Avatar");
        String adminId = Validator.validateNonNullStringMetadata(object.get("admin"), "Group Admin Id");
        // created_at may be stored as a non-string, so it is stringified first. A missing value
        // stays null and goes to the validator as null.
        Object createdAtValue = object.get("created_at");
        String createdAt = Validator.validateNonNullStringMetadata(
                createdAtValue == null ? null : createdAtValue.toString(), "Group Created At");

        // The cast runs before validation, so a participants value that is not Metadata throws
        // ClassCastException, which ConversationMapper wraps as a RuntimeException.
        Metadata participants = (Metadata) object.get("participants");
        Validator.validateGroupParticipants(participants);

        Map<String, ChatParticipant> participantMap = new HashMap<>();
        for (String key : participants.keySet()) {
            participantMap.put(key, participantMapper.map((Metadata) participants.get(key)));
        }

        // Needs the fully built participant map, so it must come after the loop.
        Validator.validateAdminIdIncluded(adminId, participantMap);

        GroupMetaData groupMetaData = new GroupMetaData(title, avatar, adminId, createdAt, participantMap);
        return groupMetaData;
    }
}

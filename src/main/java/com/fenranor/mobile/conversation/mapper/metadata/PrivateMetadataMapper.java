/*
 * Builds private-conversation metadata by splitting the participants map into the signed-in user
 * and the other person. Each mapped participant's contact id is matched against the user id read
 * at construction. The participants are validated as a map before the loop and as the two
 * resulting slots after it.
 */
package com.fenranor.mobile.conversation.mapper.metadata;

import com.fenranor.mobile.conversation.ChatParticipant;
import com.fenranor.mobile.conversation.Validator;
import com.fenranor.mobile.conversation.error.MetaDataError;
import com.fenranor.mobile.conversation.mapper.Mapper;
import com.fenranor.mobile.conversation.mapper.participant.ParticipantMapper;
import com.fenranor.mobile.conversation.metadata.PrivateMetaData;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.utils.StringUtils;
import com.calroto.sdk.messaging.Metadata;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * MetaData Mapper used to specifically map private metadata
 */
public class PrivateMetadataMapper implements Mapper<Metadata, PrivateMetaData> {

    private final ParticipantMapper participantMapper;
    private final String authenticatedUser;
    private final SimpleDateFormat dateFormat;


    public PrivateMetadataMapper(ParticipantMapper participantMapper) {
        this.participantMapper = participantMapper;
        // The user id is read once here, so a later change of signed-in user is not seen by this
        // instance.
        authenticatedUser = (UserProfile.getInstance().getProfile().id);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
    }

    @Override
    public PrivateMetaData map(Metadata object) throws MetaDataError {

        String createdAt = StringUtils.toString(object.get("created_at"), dateFormat.format(new Date()));
        Metadata participants = (Metadata) object.get("participants");

        Validator.validatePrivateParticipants(participants);

        ChatParticipant authenticated = null;
        ChatParticipant intl = null;

        for (String key : participants.keySet()) {
            ChatParticipant chatParticipant = participantMapper.map((Metadata) participants.get(key));
            // If several participants are not the user, only the last one iterated stays in intl.
            // With two entries, the user and one other, each slot gets exactly one.
            if (chatParticipant.getContactId().equals(authenticatedUser)) {
                authenticated = chatParticipant;
            } else {
                intl = chatParticipant;
            }
        }

        // Catches maps where no entry matched the user, or where every entry did.
        Validator.validateNonNullParticipants(authenticated, intl);
        return new PrivateMetaData(createdAt, authenticated, intl);
    }
}

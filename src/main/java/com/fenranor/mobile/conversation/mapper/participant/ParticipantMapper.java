package com.fenranor.mobile.conversation.mapper.participant;

import com.fenranor.mobile.conversation.ChatParticipant;
import com.fenranor.mobile.conversation.mapper.Mapper;
import com.calroto.sdk.messaging.Metadata;

/**
 * The layer meta data participant mapper, maps any layer meta data
 * extracted from conversation into the {@link ChatParticipant} model
 * in our case
 */
public class ParticipantMapper implements Mapper<Metadata, ChatParticipant> {

    @Override
    public ChatParticipant map(Metadata object) {
        ChatParticipant.Builder builder = new ChatParticipant.Builder();
        builder.setAvatar(nullIfEmpty(object.get("avatar")));
        builder.setContactId(nullIfEmpty(object.get("contact_id")));
        builder.setLocation(nullIfEmpty(object.get("location")));
        builder.setUserName(nullIfEmpty(object.get("username")));
        builder.setFullName(nullIfEmpty(object.get("name")));
        builder.setPhone(nullIfEmpty(object.get("phone")));
        builder.setStatus(nullIfEmpty(object.get("status")));
        return builder.build();
    }


    /**
     * Only null maps to null; any other value is converted with toString().
     */
    private static String nullIfEmpty(Object object) {
        return object == null ? null : object.toString();
    }
}

package com.fenranor.mobile.conversation;

import com.fenranor.mobile.conversation.mapper.Mapper;
import com.fenranor.mobile.conversation.mapper.metadata.PrivateMetadataMapper;
import com.fenranor.mobile.conversation.mapper.participant.ParticipantMapper;
import com.fenranor.mobile.conversation.metadata.PrivateMetaData;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

/**
 * A conversation between the signed-in user and one other user, shown under the other user's
 * name and avatar.
 */
public class PrivateConversation extends AbstractLayerConversation<PrivateMetaData> {

    private Mapper<Metadata, PrivateMetaData> metadataMapper;

    public PrivateConversation(Conversation conversation, PrivateMetaData metaData) {
        super(conversation, metaData);
    }

    @Override
    protected Mapper<Metadata, PrivateMetaData> getMetadataMapper() {
        if (metadataMapper == null) {
            metadataMapper = new PrivateMetadataMapper(new ParticipantMapper());
        }
        return metadataMapper;
    }

    @Override
    public String getConversationName() {
        ChatParticipant you = getMetaData().getYourParicipant();
        return you.getFullName() != null ? you.getFullName() : String.valueOf(you.getUserName());
    }

    @Override
    public String getConversationAvatar() {
        return getMetaData().getYourParicipant().getAvatar();
    }

    @Override
    public ContactType getConversationType() {
        return ContactType.conversation;
    }
}

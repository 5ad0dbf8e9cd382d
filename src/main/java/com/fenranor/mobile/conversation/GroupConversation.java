package com.fenranor.mobile.conversation;

import com.fenranor.mobile.conversation.mapper.Mapper;
import com.fenranor.mobile.conversation.mapper.metadata.GroupMetadataMapper;
import com.fenranor.mobile.conversation.mapper.participant.ParticipantMapper;
import com.fenranor.mobile.conversation.metadata.GroupMetaData;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

/**
 * A group conversation, shown under the group's title and avatar.
 */
public class GroupConversation extends AbstractLayerConversation<GroupMetaData> {

    private Mapper<Metadata, GroupMetaData> metadataMapper;

    public GroupConversation(Conversation conversation, GroupMetaData metaData) {
        super(conversation, metaData);
    }

    @Override
    protected Mapper<Metadata, GroupMetaData> getMetadataMapper() {
        if (metadataMapper == null) {
            metadataMapper = new GroupMetadataMapper(new ParticipantMapper());
        }
        return metadataMapper;
    }

    @Override
    public String getConversationName() {
        return getMetaData().getGroupName();
    }

    @Override
    public String getConversationAvatar() {
        return getMetaData().getGroupAvatar();
    }

    @Override
    public ContactType getConversationType() {
        return ContactType.group;
    }
}

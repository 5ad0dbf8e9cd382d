/*
 * Builds a group conversation: it maps the conversation's metadata with the injected metadata
 * mapper and pairs the result with the original conversation.
 */
package com.fenranor.mobile.conversation.mapper.conversation;

import com.fenranor.mobile.conversation.GroupConversation;
import com.fenranor.mobile.conversation.error.MetaDataError;
import com.fenranor.mobile.conversation.mapper.Mapper;
import com.fenranor.mobile.conversation.metadata.GroupMetaData;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

public class GroupConversationMapper implements Mapper<Conversation, GroupConversation> {

    /**
     * Supplied by the caller; ConversationMapper passes a GroupMetadataMapper.
     */
    private Mapper<Metadata, GroupMetaData> mMetadataMapper;

    public GroupConversationMapper(Mapper<Metadata, GroupMetaData> metadataMapper) {
        this.mMetadataMapper = metadataMapper;
    }

    @Override
    public GroupConversation map(Conversation object) throws MetaDataError {
        // A MetaDataError from the metadata mapper propagates unchanged, and no conversation is
        // built.
        GroupMetaData metaData = mMetadataMapper.map(object.getMetadata());
        return new GroupConversation(object, metaData);
    }
}

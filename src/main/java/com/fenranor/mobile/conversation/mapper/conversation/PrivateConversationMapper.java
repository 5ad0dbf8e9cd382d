/*
 * Builds a private conversation: it maps the conversation's metadata through the injected metadata
 * mapper and pairs the result with the original conversation.
 */
package com.fenranor.mobile.conversation.mapper.conversation;

import com.fenranor.mobile.conversation.PrivateConversation;
import com.fenranor.mobile.conversation.error.MetaDataError;
import com.fenranor.mobile.conversation.mapper.Mapper;
import com.fenranor.mobile.conversation.metadata.PrivateMetaData;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

public class PrivateConversationMapper implements Mapper<Conversation, PrivateConversation> {

    /**
     * ConversationMapper supplies a PrivateMetadataMapper, which reads the signed-in user's id
     * when it is built.
     */
    private Mapper<Metadata, PrivateMetaData> mMetadataMapper;

    public PrivateConversationMapper(Mapper<Metadata, PrivateMetaData> metadataMapper) {
        this.mMetadataMapper = metadataMapper;
    }

    @Override
    public PrivateConversation map(Conversation object) throws MetaDataError {
        // Any MetaDataError propagates here, so no partial conversation is created.
        PrivateMetaData metaData = mMetadataMapper.map(object.getMetadata());
        return new PrivateConversation(object, metaData);
    }
}

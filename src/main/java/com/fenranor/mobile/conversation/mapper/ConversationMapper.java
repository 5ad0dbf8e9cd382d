/*
 * Turns an SDK conversation into the app's conversation model. It reads the conversation's type,
 * picks the private or group mapper, and lets that mapper's metadata mapper build the result. Both
 * mappers are built once in the constructor and share one ParticipantMapper. Metadata failures
 * come out as an ExtractionError tagged with the conversation, and any other exception is rethrown
 * unchecked.
 */
package com.fenranor.mobile.conversation.mapper;

import com.fenranor.mobile.conversation.AbstractLayerConversation;
import com.fenranor.mobile.conversation.GroupConversation;
import com.fenranor.mobile.conversation.LayerConversation;
import com.fenranor.mobile.conversation.PrivateConversation;
import com.fenranor.mobile.conversation.Validator;
import com.fenranor.mobile.conversation.error.ExtractionError;
import com.fenranor.mobile.conversation.error.MetaDataError;
import com.fenranor.mobile.conversation.mapper.conversation.GroupConversationMapper;
import com.fenranor.mobile.conversation.mapper.conversation.PrivateConversationMapper;
import com.fenranor.mobile.conversation.mapper.metadata.GroupMetadataMapper;
import com.fenranor.mobile.conversation.mapper.metadata.PrivateMetadataMapper;
import com.fenranor.mobile.conversation.mapper.participant.ParticipantMapper;
import com.calroto.sdk.messaging.Conversation;

/**
 * Picks the private or group mapper according to the conversation type
 */
public class ConversationMapper implements Mapper<Conversation, LayerConversation> {

    private static final String TAG = ConversationMapper.class.getSimpleName();

    private final ParticipantMapper participantMapper;
    private final PrivateConversationMapper privateConversationMapper;
    private final GroupConversationMapper groupConversationMapper;


    /**
     * Building the private metadata mapper reads the current user's profile id, so a profile must
     * be available when this constructor runs.
     */
    public ConversationMapper() {
        participantMapper = new ParticipantMapper();
        privateConversationMapper = new PrivateConversationMapper(
                new PrivateMetadataMapper(participantMapper)
        );

        groupConversationMapper = new GroupConversationMapper(
                new GroupMetadataMapper(participantMapper)
        );
    }

    /**
     * Returns null for any type other than PRIVATE or GROUP, but map only ever passes one of those
     * two.
     */
    private Mapper<Conversation, ? extends AbstractLayerConversation> getExtractor(LayerConversation.Type type) {
        Mapper<Conversation, ? extends AbstractLayerConversation> extractor = null;
        switch (type) {
            case PRIVATE:
                extractor = privateConversationMapper;
                break;
            case GROUP:
                extractor = groupConversationMapper;
                break;
        }
        return extractor;
    }

    /**
     * Gives direct access to the group mapper, which skips the type check and the ExtractionError
     * wrapping.
     */
    public Mapper<Conversation, GroupConversation> getGroupConversationMapper() {
        return groupConversationMapper;
    }

    public Mapper<Conversation, PrivateConversation> getPrivateConvesationMapper() {
        return privateConversationMapper;
    }


    @Override
    public LayerConversation map(Conversation conversation) throws ExtractionError {
        LayerConversation layerConversation;

        // Anything thrown while checking the type or mapping lands in the catch below.
        try {
            // type "53" marks a private conversation, anything else is a group
            LayerConversation.Type type =
                    (Validator.validateNonNullConversationType(conversation).equals(String.valueOf(53)) ?
                            LayerConversation.Type.PRIVATE : LayerConversation.Type.GROUP);
            layerConversation = getExtractor(type).map(conversation);
        } catch (Exception e) {
            // A MetaDataError, for example a missing group title, becomes an ExtractionError
            // naming this conversation. Other exceptions, such as a ClassCastException on the
            // participants value, are wrapped in RuntimeException, so map declares only the
            // checked error.
            if (e instanceof MetaDataError) {
                throw new ExtractionError(conversation, (MetaDataError) e);
            } else {
                throw new RuntimeException(e);
            }
        }
        return layerConversation;
    }
}

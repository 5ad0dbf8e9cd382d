package com.fenranor.mobile.conversation;

import com.fenranor.mobile.conversation.error.MetaDataError;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

import java.util.Map;

/**
 * Checks of the metadata a conversation must carry before it can be shown. Each check throws a
 * MetaDataError that names what is wrong.
 */
public final class Validator {

    private static final String MD_TYPE = "type";

    private Validator() {
    }

    /**
     * Returns the value as text; only a missing value fails.
     */
    public static String validateNonNullStringMetadata(Object value, String label) throws MetaDataError {
        if (value == null) {
            throw new MetaDataError(label + " is missing");
        }
        return value.toString();
    }

    /**
     * Returns the conversation's type from its metadata, e.g. "53" or "54".
     */
    public static String validateNonNullConversationType(Conversation conversation) throws MetaDataError {
        Metadata metadata = conversation.getMetadata();
        if (metadata == null) {
            throw new MetaDataError("Conversation metadata is missing");
        }
        return validateNonNullStringMetadata(metadata.get(MD_TYPE), "Conversation Type");
    }

    public static void validateGroupParticipants(Metadata participants) throws MetaDataError {
        if (participants == null || participants.isEmpty()) {
            throw new MetaDataError("Group participants are missing");
        }
    }

    /**
     * A private conversation lists both of its participants.
     */
    public static void validatePrivateParticipants(Metadata participants) throws MetaDataError {
        if (participants == null) {
            throw new MetaDataError("Private participants are missing");
        }
        if (participants.size() < 2) {
            throw new MetaDataError("A private conversation needs two participants, found " + participants.size());
        }
    }

    public static void validateAdminIdIncluded(String adminId, Map<String, ChatParticipant> participants)
            throws MetaDataError {
        if (!participants.containsKey(adminId)) {
            throw new MetaDataError("Group Admin [" + adminId + "] is not a participant");
        }
    }

    /**
     * me is the signed-in user's entry, you the other participant's.
     */
    public static void validateNonNullParticipants(ChatParticipant me, ChatParticipant you) throws MetaDataError {
        if (me == null) {
            throw new MetaDataError("The signed-in user is not a participant");
        }
        if (you == null) {
            throw new MetaDataError("The other participant is missing");
        }
    }
}

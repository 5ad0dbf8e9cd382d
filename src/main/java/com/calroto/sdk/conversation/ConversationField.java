/*
 * Enumerates the stored fields of a conversation, each pairing its serialized key with the codec
 * that converts its value and a flag saying whether the field is indexed. toString returns the
 * key, so a constant prints as its stored name, and the getters expose the three values through
 * the Field interface.
 */
package com.calroto.sdk.conversation;

import com.calroto.sdk.internal.data.Field;
import com.calroto.sdk.internal.data.FieldCodec;
import com.calroto.sdk.internal.data.LastMessageCodec;
import com.calroto.sdk.internal.data.ParticipantsCodec;
import com.calroto.sdk.internal.data.ValueCodec;

public enum ConversationField implements Field {

    /**
     * Four fields have a null codec (IS_DELETED_ALL_PARTICIPANTS, IS_DELETED_MY_DEVICES,
     * STREAM_DB_ID, STREAM_ID), so callers of getCodec must handle null; the three deletion fields
     * are the only indexed ones.
     */
    ID("id", new ValueCodec(), false),
    IS_DELETED("isDeleted", new ValueCodec(), true),
    IS_DELETED_ALL_PARTICIPANTS("isDeletedAllParticipants", null, true),
    IS_DELETED_MY_DEVICES("isDeletedMyDevices", null, true),
    IS_DISTINCT("isDistinct", new ValueCodec(), false),
    LAST_MESSAGE("lastMessage", new LastMessageCodec(), false),
    METADATA("metadata", new ValueCodec(), false),
    PARTICIPANTS("participants", new ParticipantsCodec(), false),
    STREAM_DB_ID("streamDbId", null, false),
    STREAM_ID("streamId", null, false),
    TOTAL_MESSAGE_COUNT("totalMessageCount", new ValueCodec(), false),
    TOTAL_UNREAD_MESSAGE_COUNT("totalUnreadMessageCount", new ValueCodec(), false),
    HISTORIC_SYNC_STATUS("historicSyncStatus", new ValueCodec(), false);

    final String key;
    final FieldCodec codec;
    final boolean indexed;

    ConversationField(String key, FieldCodec codec, boolean indexed) {
        this.key = key;
        this.codec = codec;
        this.indexed = indexed;
    }

    @Override
    public String toString() {
        return key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public FieldCodec getCodec() {
        return codec;
    }

    @Override
    public boolean isIndexed() {
        return indexed;
    }
}

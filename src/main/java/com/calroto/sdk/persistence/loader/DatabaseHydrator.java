/*
 * Fills in the related data that loaded entities lack once their main rows are read. Sync objects
 * get details and metadata, and sync events get contents plus transient message data.
 * Conversations get participants, metadata, state and a last-message reference, messages get
 * transport info, transient values and conversation and part URIs, and cached parts get their
 * message URI. Each static method takes the open database and a list whose elements already carry
 * database IDs, changes each element in place through DataQueries and ReferenceQueries lookups,
 * and returns that same list.
 */
package com.calroto.sdk.persistence.loader;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.calroto.sdk.conversation.PartFlag;
import com.calroto.sdk.conversation.EntityType;
import com.calroto.sdk.conversation.KeyedValue;
import com.calroto.sdk.conversation.HydratableMessage;
import com.calroto.sdk.conversation.HydratableConversation;
import com.calroto.sdk.conversation.CachedPart;
import com.calroto.transport.core.SyncObject;
import com.calroto.transport.client.SyncEvent;
import com.calroto.transport.thrift.sync.Content;
import com.calroto.transport.thrift.sync.EventType;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHydrator {

    static List<SyncObject> attachMetadata(SQLiteDatabase db, List<SyncObject> c) {
        for (SyncObject o : c) {
            Long dbID = o.getDatabaseId();

            o.setDetails(DataQueries.querySyncObjectDetails(db, dbID));

            Map<String, String> metadata = DataQueries.querySyncObjectMetadata(db, dbID);
            // Details are always overwritten, but metadata is replaced only when the query returns
            // a map, so a null result leaves any existing metadata in place.
            if (metadata != null) {
                o.setMetadata(metadata);
            }
        }
        return c;
    }

    static List<SyncEvent> attachContents(SQLiteDatabase db, List<SyncEvent> syncEventList) {
        for (SyncEvent syncEvent : syncEventList) {
            List<Content> contents = DataQueries.queryEventContents(db, syncEvent.getDatabaseId());
            // Contents are set only when at least one row comes back; an empty or null result
            // keeps whatever the event already had.
            if (contents != null && !contents.isEmpty()) {
                syncEvent.setContents(contents);
            }

            // Only MESSAGE events carry transient data, and it is attached only when a message row
            // is linked to the event and has at least one transient part.
            if (syncEvent.getType().equals(EventType.MESSAGE)) {
                Map<String, ByteBuffer> body = new HashMap<String, ByteBuffer>();
                Long messageId = ReferenceQueries.queryMessageIdForEvent(db, syncEvent.getDatabaseId());

                if (messageId != null) {
                    for (KeyedValue messagePart : DataQueries.queryKeyedValues(db, EntityType.MESSAGE, messageId, PartFlag.TRANSIENT)) {
                        // HashMap.put means a later part with the same key replaces an earlier
                        // one.
                        body.put(messagePart.getKey(), ByteBuffer.wrap(messagePart.getValue().getBytes()));
                    }

                    if (!body.isEmpty()) {
                        syncEvent.setTransientData(body);
                    }
                }
            }
        }
        return syncEventList;
    }

    static List<HydratableConversation> attachConversationData(SQLiteDatabase db, List<HydratableConversation> c) {
        for (HydratableConversation conversation : c) {
            Long id = conversation.getDatabaseId();
            conversation.setParticipants(DataQueries.queryConversationParticipants(db, id));
            conversation.setMetadata(DataQueries.queryConversationMetadata(db, id));
            conversation.setState(DataQueries.queryConversationState(db, id), false);
            conversation.setLastMessageReference(ReferenceQueries.queryLastMessageReference(db, id));

            // Populate fields that require info from other fields
            conversation.populateDerivedFields();
        }
        return c;
    }

    static List<HydratableMessage> attachMessageParts(SQLiteDatabase db, List<HydratableMessage> c) {
        // Caches each conversation URI by conversation ID, so messages in the same conversation
        // cause one lookup per call; a null URI looks like a miss and is queried again.
        Map<Long, Uri> conversationUris = new HashMap<Long, Uri>();
        for (HydratableMessage m : c) {
            Long messageId = m.getDatabaseId();

            // Add transport info
            m.setTransportInfo(DataQueries.queryMessageTransportInfo(db, m.getDatabaseId()));

            Iterable<KeyedValue> webMessageParts = DataQueries.queryKeyedValues(db, EntityType.MESSAGE, m.getDatabaseId(), PartFlag.TRANSIENT);
            m.setTransientValues((Iterable) webMessageParts);

            Long conversationId = m.getConversationDatabaseId();
            // Throwing here aborts the rest of the list, while messages earlier in the list stay
            // already modified.
            if (conversationId == null) throw new IllegalArgumentException("Message has null Conversation DB ID");
            Uri conversationUri = conversationUris.get(conversationId);
            if (conversationUri == null) {
                conversationUri = ReferenceQueries.queryConversationUri(db, conversationId);
                conversationUris.put(conversationId, conversationUri);
            }
            m.setConversationUri(conversationUri);

            // Populate the part Uris
            List<Uri> parts = ReferenceQueries.queryPartUris(db, messageId);
            // Every message must have at least one part URI; a message with none stops the whole
            // call with IllegalStateException.
            if (parts == null || parts.isEmpty()) throw new IllegalStateException("Null parts: " + m);
            m.setPartUris(parts);

            // Populate fields that require info from other fields
            m.populateDerivedFields();
        }

        return c;
    }

    static List<CachedPart> attachPartUris(SQLiteDatabase db, List<CachedPart> c) {
        // Same per-call cache as for conversation URIs, keyed by message ID, so parts of one
        // message share a single lookup.
        Map<Long, Uri> messageUris = new HashMap<Long, Uri>();
        for (CachedPart mp : c) {
            Long messageId = mp.getMessageDatabaseId();
            // A part without a message ID aborts the loop, leaving earlier parts already updated.
            if (messageId == null) throw new IllegalArgumentException("MessagePart has null Message DB ID");
            Uri messageUri = messageUris.get(messageId);
            if (messageUri == null) {
                messageUri = ReferenceQueries.queryMessageUri(db, messageId);
                messageUris.put(messageId, messageUri);
            }

            mp.setMessageUri(messageUri);
        }

        return c;
    }
}

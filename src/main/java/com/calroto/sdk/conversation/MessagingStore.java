package com.calroto.sdk.conversation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.LayerObject;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;
import com.calroto.sdk.policy.Policy;
import com.calroto.sdk.query.Queryable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The device's messaging store: conversations, participants, metadata, sent messages, their parts
 * and per-user recipient status, the users' block policies and the authenticated user, kept in
 * SQLite and mirrored in memory. Every change runs under the store's lock and is handed to the
 * Sink as the list of LayerChanges it made.
 */
public class MessagingStore extends SQLiteOpenHelper {

    /** Receives what the store did, after the lock is released. */
    public interface Sink {
        void onChanges(List<LayerChange> changes);

        void onTyping(ConversationImpl conversation, String userId, LayerTypingIndicatorListener.TypingIndicator indicator);
    }

    private static final int VERSION = 2;
    private static final String KEY_USER = "user_id";

    private final Map<String, ConversationImpl> conversations = new LinkedHashMap<String, ConversationImpl>();
    private final Map<String, MessageImpl> messages = new LinkedHashMap<String, MessageImpl>();
    private final Sink sink;
    private boolean loaded;
    private String userId;

    public MessagingStore(Context context, String name, Sink sink) {
        super(context, name, null, VERSION);
        this.sink = sink;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE session (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE conversations (id TEXT PRIMARY KEY, is_distinct INTEGER NOT NULL,"
                + " delivery_receipts INTEGER NOT NULL, metadata TEXT, created_at INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE participants (conversation_id TEXT NOT NULL, user_id TEXT NOT NULL,"
                + " seq INTEGER NOT NULL, PRIMARY KEY (conversation_id, user_id))");
        db.execSQL("CREATE TABLE messages (id TEXT PRIMARY KEY, conversation_id TEXT NOT NULL,"
                + " sender TEXT NOT NULL, position INTEGER NOT NULL, sent_at INTEGER NOT NULL,"
                + " received_at INTEGER NOT NULL, push_text TEXT, push_sound TEXT)");
        db.execSQL("CREATE TABLE parts (message_id TEXT NOT NULL, idx INTEGER NOT NULL,"
                + " mime_type TEXT NOT NULL, data BLOB, fetched INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (message_id, idx))");
        db.execSQL("CREATE TABLE recipient_status (message_id TEXT NOT NULL, user_id TEXT NOT NULL,"
                + " status TEXT NOT NULL, PRIMARY KEY (message_id, user_id))");
        db.execSQL("CREATE TABLE policies (owner TEXT NOT NULL, type TEXT NOT NULL, sent_by TEXT NOT NULL,"
                + " PRIMARY KEY (owner, type, sent_by))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE parts ADD COLUMN fetched INTEGER NOT NULL DEFAULT 0");
        }
    }

    // ---- session ----

    public synchronized String getUserId() {
        load();
        return userId;
    }

    /** Records the authenticated user, or none with null. */
    public synchronized void setUserId(String user) {
        load();
        userId = user;
        SQLiteDatabase db = getWritableDatabase();
        db.delete("session", "key = ?", new String[]{KEY_USER});
        if (user != null) {
            ContentValues v = new ContentValues();
            v.put("key", KEY_USER);
            v.put("value", user);
            db.insert("session", null, v);
        }
    }

    String requireUser(String action) {
        if (userId == null) {
            throw new LayerException(LayerException.Type.UNAUTHORIZED, "Cannot " + action + " when no user is authenticated.");
        }
        return userId;
    }

    // ---- reads ----

    /** The authenticated user's conversations and their messages, minus those of blocked senders. */
    public synchronized List<Queryable> visibleObjects() {
        load();
        List<Queryable> result = new ArrayList<Queryable>();
        if (userId == null) {
            return result;
        }
        HashSet<String> blocked = new HashSet<String>();
        for (Policy p : policiesOf(userId)) {
            blocked.add(p.getSentByUserID());
        }
        for (ConversationImpl c : conversations.values()) {
            if (c.participants.contains(userId)) {
                result.add(c);
            }
        }
        for (MessageImpl m : messages.values()) {
            if (m.conversation.participants.contains(userId) && !blocked.contains(m.senderId)) {
                result.add(m);
            }
        }
        return result;
    }

    public synchronized ConversationImpl getConversation(Uri id) {
        load();
        ConversationImpl c = id == null ? null : conversations.get(id.toString());
        return c != null && userId != null && c.participants.contains(userId) ? c : null;
    }

    synchronized MessageImpl lastMessage(ConversationImpl c) {
        MessageImpl last = null;
        for (MessageImpl m : messages.values()) {
            if (m.conversation == c && (last == null || m.position > last.position)) {
                last = m;
            }
        }
        return last;
    }

    synchronized int messageCount(ConversationImpl c) {
        int count = 0;
        for (MessageImpl m : messages.values()) {
            if (m.conversation == c) {
                count++;
            }
        }
        return count;
    }

    public synchronized List<Policy> getPolicies() {
        load();
        return userId == null ? new ArrayList<Policy>() : policiesOf(userId);
    }

    private List<Policy> policiesOf(String owner) {
        List<Policy> list = new ArrayList<Policy>();
        Cursor c = getReadableDatabase().query("policies", new String[]{"type", "sent_by"}, "owner = ?",
                new String[]{owner}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                list.add(Policy.builder(Policy.PolicyType.valueOf(c.getString(0))).sentByUserId(c.getString(1)).build());
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- writes ----

    /** With distinct, an existing distinct conversation of exactly these participants is returned. */
    public ConversationImpl newConversation(List<String> participantIds, boolean distinct, boolean deliveryReceipts) {
        List<LayerChange> changes = new ArrayList<LayerChange>();
        ConversationImpl c;
        synchronized (this) {
            load();
            String user = requireUser("create conversations");
            List<String> members = new ArrayList<String>();
            members.add(user);
            for (String id : participantIds) {
                if (!members.contains(id)) {
                    members.add(id);
                }
            }
            if (distinct) {
                for (ConversationImpl existing : conversations.values()) {
                    if (existing.distinct && new HashSet<String>(existing.participants).equals(new HashSet<String>(members))) {
                        return existing;
                    }
                }
            }
            c = new ConversationImpl(this, Uri.parse("layer:///conversations/" + UUID.randomUUID()), distinct,
                    deliveryReceipts, new Date(), members, Metadata.newInstance());
            ContentValues v = new ContentValues();
            v.put("id", c.id.toString());
            v.put("is_distinct", distinct ? 1 : 0);
            v.put("delivery_receipts", deliveryReceipts ? 1 : 0);
            v.put("metadata", toJson(c.metadata).toString());
            v.put("created_at", c.createdAt.getTime());
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                db.insertOrThrow("conversations", null, v);
                writeParticipants(db, c);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            conversations.put(c.id.toString(), c);
            changes.add(new LayerChange(LayerChange.Type.INSERT, c, null, null, c));
        }
        sink.onChanges(changes);
        return c;
    }

    void changeParticipants(ConversationImpl c, List<String> userIds, boolean add) {
        List<LayerChange> changes = new ArrayList<LayerChange>();
        synchronized (this) {
            requireUser("change participants");
            requireLive(c);
            List<String> old = new ArrayList<String>(c.participants);
            List<String> now = new ArrayList<String>(old);
            for (String id : userIds) {
                if (add && !now.contains(id)) {
                    now.add(id);
                } else if (!add) {
                    now.remove(id);
                }
            }
            if (now.equals(old)) {
                return;
            }
            c.participants = Collections.unmodifiableList(now);
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                writeParticipants(db, c);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            changes.add(new LayerChange(LayerChange.Type.UPDATE, c, "participants", old, c.participants));
        }
        sink.onChanges(changes);
    }

    /** Merges into or replaces the metadata; a key path holds a value at its last dotted segment. */
    void putMetadata(ConversationImpl c, Metadata metadata, boolean merge, String keyPath, String value) {
        List<LayerChange> changes = new ArrayList<LayerChange>();
        synchronized (this) {
            requireUser("change metadata");
            requireLive(c);
            Metadata old = c.metadata.copy();
            Metadata now = old.copy();
            if (keyPath != null) {
                String[] keys = keyPath.split("\\.");
                Metadata node = now;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object child = node.get(keys[i]);
                    if (!(child instanceof Metadata)) {
                        child = Metadata.newInstance();
                        node.put(keys[i], child);
                    }
                    node = (Metadata) child;
                }
                node.put(keys[keys.length - 1], value);
            } else if (merge) {
                now.merge(metadata);
            } else {
                now = metadata.copy();
            }
            ContentValues v = new ContentValues();
            v.put("metadata", toJson(now).toString());
            getWritableDatabase().update("conversations", v, "id = ?", new String[]{c.id.toString()});
            c.metadata = now;
            changes.add(new LayerChange(LayerChange.Type.UPDATE, c, "metadata", old, now.copy()));
        }
        sink.onChanges(changes);
    }

    void deleteConversation(ConversationImpl c) {
        List<LayerChange> changes = new ArrayList<LayerChange>();
        synchronized (this) {
            requireUser("delete conversations");
            if (c.deleted) {
                return;
            }
            SQLiteDatabase db = getWritableDatabase();
            String[] args = {c.id.toString()};
            db.beginTransaction();
            try {
                db.delete("recipient_status", "message_id IN (SELECT id FROM messages WHERE conversation_id = ?)", args);
                db.delete("parts", "message_id IN (SELECT id FROM messages WHERE conversation_id = ?)", args);
                db.delete("messages", "conversation_id = ?", args);
                db.delete("participants", "conversation_id = ?", args);
                db.delete("conversations", "id = ?", args);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            for (Iterator<MessageImpl> it = messages.values().iterator(); it.hasNext(); ) {
                MessageImpl m = it.next();
                if (m.conversation == c) {
                    m.deleted = true;
                    it.remove();
                }
            }
            c.deleted = true;
            conversations.remove(c.id.toString());
            changes.add(new LayerChange(LayerChange.Type.DELETE, c, null, c, null));
        }
        sink.onChanges(changes);
    }

    /**
     * Stores the message as sent by the authenticated user at the next position: READ for the
     * sender, SENT for the other participants.
     */
    void send(ConversationImpl c, MessageImpl m) {
        List<LayerChange> changes = new ArrayList<LayerChange>();
        synchronized (this) {
            String user = requireUser("send messages");
            if (m.sent) {
                throw new LayerException(LayerException.Type.MESSAGE_ALREADY_SENT, "Cannot send an already-sent Message.");
            }
            requireLive(c);
            MessageImpl previous = lastMessage(c);
            Date now = new Date();
            Map<String, Message.RecipientStatus> status = new LinkedHashMap<String, Message.RecipientStatus>();
            for (String p : c.participants) {
                status.put(p, p.equals(user) ? Message.RecipientStatus.READ : Message.RecipientStatus.SENT);
            }
            long position = previous == null ? 1 : previous.position + 1;
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                ContentValues v = new ContentValues();
                v.put("id", m.id.toString());
                v.put("conversation_id", c.id.toString());
                v.put("sender", user);
                v.put("position", position);
                v.put("sent_at", now.getTime());
                v.put("received_at", now.getTime());
                if (m.pushPayload != null) {
                    v.put("push_text", m.pushPayload.getText());
                    v.put("push_sound", m.pushPayload.getSound());
                }
                db.insertOrThrow("messages", null, v);
                for (CachedPart part : m.parts) {
                    ContentValues pv = new ContentValues();
                    pv.put("message_id", m.id.toString());
                    pv.put("idx", part.index);
                    pv.put("mime_type", part.mimeType);
                    pv.put("data", part.data);
                    db.insertOrThrow("parts", null, pv);
                }
                for (Map.Entry<String, Message.RecipientStatus> e : status.entrySet()) {
                    writeStatus(db, m, e.getKey(), e.getValue());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            m.conversation = c;
            m.senderId = user;
            m.position = position;
            m.sentAt = now;
            m.receivedAt = now;
            m.status = status;
            m.sent = true;
            messages.put(m.id.toString(), m);
            changes.add(new LayerChange(LayerChange.Type.INSERT, m, null, null, m));
            changes.add(new LayerChange(LayerChange.Type.UPDATE, c, "lastMessage", previous, m));
        }
        sink.onChanges(changes);
    }

    void markAsRead(MessageImpl m) {
        List<LayerChange> changes = new ArrayList<LayerChange>();
        synchronized (this) {
            String user = requireUser("mark messages as read");
            Message.RecipientStatus old = m.status.get(user);
            if (!m.sent || m.deleted || old == null || old == Message.RecipientStatus.READ) {
                return;
            }
            writeStatus(getWritableDatabase(), m, user, Message.RecipientStatus.READ);
            Map<String, Message.RecipientStatus> now = new LinkedHashMap<String, Message.RecipientStatus>(m.status);
            now.put(user, Message.RecipientStatus.READ);
            Map<String, Message.RecipientStatus> before = m.status;
            m.status = now;
            changes.add(new LayerChange(LayerChange.Type.UPDATE, m, "recipientStatus", before, now));
        }
        sink.onChanges(changes);
    }

    void deleteMessage(MessageImpl m) {
        List<LayerChange> changes = new ArrayList<LayerChange>();
        synchronized (this) {
            requireUser("delete messages");
            if (m.deleted) {
                return;
            }
            m.deleted = true;
            if (!m.sent) {
                return;
            }
            SQLiteDatabase db = getWritableDatabase();
            String[] args = {m.id.toString()};
            db.beginTransaction();
            try {
                db.delete("recipient_status", "message_id = ?", args);
                db.delete("parts", "message_id = ?", args);
                db.delete("messages", "id = ?", args);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            messages.remove(m.id.toString());
            changes.add(new LayerChange(LayerChange.Type.DELETE, m, null, m, null));
        }
        sink.onChanges(changes);
    }

    /** The stored content of the message's part, or null when the message is gone. */
    synchronized byte[] readPart(MessageImpl m, int index) {
        Cursor c = getReadableDatabase().query("parts", new String[]{"data"}, "message_id = ? AND idx = ?",
                new String[]{m.id.toString(), String.valueOf(index)}, null, null, null);
        try {
            return c.moveToFirst() ? c.getBlob(0) : null;
        } finally {
            c.close();
        }
    }

    /** Remembers that this device has fetched the part's content. */
    synchronized void markFetched(MessageImpl m, int index) {
        ContentValues v = new ContentValues();
        v.put("fetched", 1);
        getWritableDatabase().update("parts", v, "message_id = ? AND idx = ?", new String[]{m.id.toString(), String.valueOf(index)});
    }

    void typing(ConversationImpl c, LayerTypingIndicatorListener.TypingIndicator indicator) {
        String user;
        synchronized (this) {
            user = requireUser("send typing indicators");
        }
        sink.onTyping(c, user, indicator);
    }

    /** Adds a policy to the authenticated user's list; returns the lists before and after. */
    public List<List<Policy>> addPolicy(Policy policy) {
        return changePolicy(policy, true);
    }

    /** Removes a policy from the authenticated user's list; returns the lists before and after. */
    public List<List<Policy>> removePolicy(Policy policy) {
        return changePolicy(policy, false);
    }

    /**
     * A policy change shows or hides the sender's messages, so each of the user's conversations
     * with that sender is reported as updated under "messages".
     */
    private List<List<Policy>> changePolicy(Policy policy, boolean add) {
        List<List<Policy>> lists = new ArrayList<List<Policy>>();
        List<LayerChange> changes = new ArrayList<LayerChange>();
        synchronized (this) {
            load();
            String user = requireUser("change policies");
            List<Policy> older = policiesOf(user);
            String[] args = {user, policy.getPolicyType().name(), policy.getSentByUserID()};
            SQLiteDatabase db = getWritableDatabase();
            db.delete("policies", "owner = ? AND type = ? AND sent_by = ?", args);
            if (add) {
                ContentValues v = new ContentValues();
                v.put("owner", args[0]);
                v.put("type", args[1]);
                v.put("sent_by", args[2]);
                db.insertOrThrow("policies", null, v);
            }
            lists.add(older);
            lists.add(policiesOf(user));
            if (!lists.get(0).equals(lists.get(1))) {
                for (ConversationImpl c : conversations.values()) {
                    if (c.participants.contains(user) && c.participants.contains(policy.getSentByUserID())) {
                        changes.add(new LayerChange(LayerChange.Type.UPDATE, c, "messages", null, null));
                    }
                }
            }
        }
        if (!changes.isEmpty()) {
            sink.onChanges(changes);
        }
        return lists;
    }

    // ---- helpers ----

    private void requireLive(ConversationImpl c) {
        if (c.deleted) {
            throw new LayerException(LayerException.Type.CONVERSATION_DELETED, "The Conversation is deleted.");
        }
    }

    private static void writeParticipants(SQLiteDatabase db, ConversationImpl c) {
        db.delete("participants", "conversation_id = ?", new String[]{c.id.toString()});
        int seq = 0;
        for (String user : c.participants) {
            ContentValues v = new ContentValues();
            v.put("conversation_id", c.id.toString());
            v.put("user_id", user);
            v.put("seq", seq++);
            db.insertOrThrow("participants", null, v);
        }
    }

    private static void writeStatus(SQLiteDatabase db, MessageImpl m, String user, Message.RecipientStatus status) {
        ContentValues v = new ContentValues();
        v.put("message_id", m.id.toString());
        v.put("user_id", user);
        v.put("status", status.name());
        db.insertWithOnConflict("recipient_status", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Reads the whole store into memory once. */
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("session", new String[]{"value"}, "key = ?", new String[]{KEY_USER}, null, null, null);
        try {
            userId = c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
        Map<String, List<String>> members = new HashMap<String, List<String>>();
        c = db.query("participants", new String[]{"conversation_id", "user_id"}, null, null, null, null, "conversation_id, seq");
        try {
            while (c.moveToNext()) {
                List<String> list = members.get(c.getString(0));
                if (list == null) {
                    list = new ArrayList<String>();
                    members.put(c.getString(0), list);
                }
                list.add(c.getString(1));
            }
        } finally {
            c.close();
        }
        c = db.query("conversations", new String[]{"id", "is_distinct", "delivery_receipts", "metadata", "created_at"},
                null, null, null, null, "created_at");
        try {
            while (c.moveToNext()) {
                List<String> list = members.get(c.getString(0));
                ConversationImpl conv = new ConversationImpl(this, Uri.parse(c.getString(0)), c.getInt(1) != 0,
                        c.getInt(2) != 0, new Date(c.getLong(4)), list == null ? new ArrayList<String>() : list,
                        fromJson(c.getString(3)));
                conversations.put(c.getString(0), conv);
            }
        } finally {
            c.close();
        }
        c = db.query("messages", new String[]{"id", "conversation_id", "sender", "position", "sent_at", "received_at"},
                null, null, null, null, "conversation_id, position");
        try {
            while (c.moveToNext()) {
                ConversationImpl conv = conversations.get(c.getString(1));
                if (conv == null) {
                    continue;
                }
                MessageImpl m = new MessageImpl(this, Uri.parse(c.getString(0)), new ArrayList<CachedPart>(), null);
                m.conversation = conv;
                m.senderId = c.getString(2);
                m.position = c.getLong(3);
                m.sentAt = new Date(c.getLong(4));
                m.receivedAt = new Date(c.getLong(5));
                m.sent = true;
                messages.put(c.getString(0), m);
            }
        } finally {
            c.close();
        }
        c = db.query("parts", new String[]{"message_id", "idx", "mime_type", "data", "fetched"}, null, null, null, null, "message_id, idx");
        try {
            while (c.moveToNext()) {
                MessageImpl m = messages.get(c.getString(0));
                if (m != null) {
                    CachedPart part = new CachedPart(m.id, c.getInt(1), c.getString(2), c.getBlob(3));
                    part.message = m;
                    part.fetched = c.getInt(4) != 0;
                    m.parts.add(part);
                }
            }
        } finally {
            c.close();
        }
        c = db.query("recipient_status", new String[]{"message_id", "user_id", "status"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                MessageImpl m = messages.get(c.getString(0));
                if (m != null) {
                    m.status.put(c.getString(1), Message.RecipientStatus.valueOf(c.getString(2)));
                }
            }
        } finally {
            c.close();
        }
    }

    static JSONObject toJson(Metadata metadata) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> e : metadata.entrySet()) {
                Object value = e.getValue();
                json.put(e.getKey(), value instanceof Metadata ? toJson((Metadata) value) : value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    static Metadata fromJson(String text) {
        try {
            return text == null ? Metadata.newInstance() : fromJson(new JSONObject(text));
        } catch (JSONException e) {
            return Metadata.newInstance();
        }
    }

    private static Metadata fromJson(JSONObject json) throws JSONException {
        Metadata metadata = Metadata.newInstance();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            metadata.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : String.valueOf(value));
        }
        return metadata;
    }
}

package com.fenranor.mobile.core.chat;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.bean.ChatMessage;
import com.fenranor.mobile.core.bean.Participant;
import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.contact.model.ContactType;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.database.cursor.GroupConversationCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation open in the chat screen: the messaging conversation, who takes part in it,
 * and its messages, oldest first. Messages are loaded a page at a time from the newest, and the
 * list follows the messages sent, received, changed and deleted while the chat is open. The
 * listener (the chat screen) hears of every change.
 */
public class ChatConversation {

    private static final String TAG = ChatConversation.class.getSimpleName();

    static final int PAGE_SIZE = 20;
    private static final String TYPE_GROUP = "54";

    public interface ConversationListener {
        /**
         * Another conversation was opened, or none.
         */
        void onConversationChanged();

        /**
         * The first page of messages is ready in getMessages().
         */
        void onMessagesLoaded();

        void onMessageRemoved(int index, ChatMessage message);

        /**
         * A message of another user arrived.
         */
        void onNotMineNewMessage();

        void onMessagesAdded(int index, ChatMessage message);

        void onMessageUpdate(ChatMessage message);
    }

    private static ChatConversation instance;

    private Conversation conversation;
    private ContactType type;
    private ConversationContact conversationContact;
    private GroupConversation groupConversation;
    private final Map<String, Participant> participants = new HashMap<>();
    private final List<ChatMessage> messages = new ArrayList<>();
    /**
     * How many of the conversation's stored messages are in the list, counted from the newest;
     * the next page starts after them.
     */
    private int storedMessageCount;
    private boolean unfetchedMessages;
    private ConversationListener listener;

    public static synchronized ChatConversation getInstance() {
        if (instance == null) {
            instance = new ChatConversation();
        }
        return instance;
    }

    /**
     * Opens the conversation with the given id: reads its participants and its newest messages.
     * An unknown id leaves no conversation open.
     */
    public void setConversation(Context context, String conversationId) {
        Conversation found = conversationId == null ? null
                : LayerConversationQueryManager.getConversationByID(conversationId);
        synchronized (this) {
            clear();
            conversation = found;
            if (found != null) {
                readConversation(context, found);
                loadPage();
            }
        }
        ConversationListener current = listener;
        if (current != null) {
            current.onConversationChanged();
            if (found != null) {
                current.onMessagesLoaded();
            }
        }
    }

    private void clear() {
        conversation = null;
        type = null;
        conversationContact = null;
        groupConversation = null;
        participants.clear();
        messages.clear();
        storedMessageCount = 0;
        unfetchedMessages = false;
    }

    private void readConversation(Context context, Conversation conversation) {
        String conversationId = conversation.getId().toString();
        Metadata metadata = conversation.getMetadata();
        Object participantEntries = metadata != null ? metadata.get(ProfileMetadataHelper.MD_PARTICIPANTS) : null;
        if (participantEntries instanceof Metadata) {
            for (Map.Entry<String, Object> entry : ((Metadata) participantEntries).entrySet()) {
                if (entry.getValue() instanceof Metadata) {
                    participants.put(entry.getKey(), toParticipant(entry.getKey(), (Metadata) entry.getValue()));
                }
            }
        }

        if (metadata != null && TYPE_GROUP.equals(String.valueOf(metadata.get(ProfileMetadataHelper.MD_TYPE)))) {
            type = ContactType.group;
            groupConversation = new GroupConversationCursorHelper()
                    .getGroupConversationByConversationID(context, conversationId);
            if (groupConversation == null) {
                groupConversation = new GroupConversation();
                groupConversation.setConversationId(conversationId);
                groupConversation.setTitle(String.valueOf(metadata.get(ProfileMetadataHelper.MD_TITLE)));
                groupConversation.setAvatar(String.valueOf(metadata.get(ProfileMetadataHelper.MD_AVATAR)));
                groupConversation.setAdminId(String.valueOf(metadata.get(ProfileMetadataHelper.MD_GROUP_ADMIN)));
                groupConversation.setParticipantsCount(conversation.getParticipants().size());
            }
        } else {
            type = ContactType.conversation;
            conversationContact = new ConversationContactCursorHelper()
                    .getConversationContactByConversationID(context, conversationId);
            String otherUserId = getOtherUserId(conversation);
            if (conversationContact == null && otherUserId != null && metadata != null
                    && ProfileMetadataHelper.isUserInMetadata(metadata, otherUserId)) {
                conversationContact = ProfileMetadataHelper.readConversationContactFromMetadata(metadata, otherUserId);
                conversationContact.userId = otherUserId;
                conversationContact.conversationId = conversationId;
            }
            if (conversationContact == null) {
                conversationContact = new ConversationContact();
                conversationContact.userId = otherUserId;
                conversationContact.conversationId = conversationId;
            }
        }
    }

    private static String getOtherUserId(Conversation conversation) {
        User me = UserProfile.getInstance().getProfile();
        for (String id : conversation.getParticipants()) {
            if (me == null || !id.equals(me.id)) {
                return id;
            }
        }
        return null;
    }

    private static Participant toParticipant(String userId, Metadata entry) {
        Participant participant = new Participant();
        participant.setId(userId);
        participant.setName(stringOf(entry.get(ProfileMetadataHelper.MD_FULL_NAME)));
        participant.setUsername(stringOf(entry.get(ProfileMetadataHelper.MD_USER_NAME)));
        participant.setAvatarUrl(stringOf(entry.get(ProfileMetadataHelper.MD_AVATAR)));
        participant.setLocation(stringOf(entry.get(ProfileMetadataHelper.MD_LOCATION)));
        participant.setPhoneNumber(stringOf(entry.get(ProfileMetadataHelper.MD_PHONE)));
        participant.setStatus(stringOf(entry.get(ProfileMetadataHelper.MD_STATUS)));
        return participant;
    }

    private static String stringOf(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * Reads the next page of older messages and puts them in front of the list. Returns how many
     * were added.
     */
    private int loadPage() {
        List<Message> page = LayerMessagesQueryManager.getLastMessagesInConversation(conversation, PAGE_SIZE,
                storedMessageCount);
        if (page == null) {
            page = Collections.emptyList();
        }
        storedMessageCount += page.size();
        unfetchedMessages = page.size() == PAGE_SIZE;

        List<ChatMessage> older = new ArrayList<>();
        // The page comes newest first; the list keeps the oldest first.
        for (int i = page.size() - 1; i >= 0; i--) {
            ChatMessage chatMessage = toChatMessage(page.get(i));
            if (chatMessage != null && !messages.contains(chatMessage)) {
                older.add(chatMessage);
            }
        }
        messages.addAll(0, older);
        return older.size();
    }

    /**
     * Null for a deleted message or one of no kind the chat can show.
     */
    private static ChatMessage toChatMessage(Message message) {
        if (message.isDeleted() || ChatMessageTypeFactory.getMessageType(message) == null) {
            return null;
        }
        ChatMessage chatMessage = ChatMessageBuilder.build(message);
        return chatMessage != null && chatMessage.type.isVisible() ? chatMessage : null;
    }

    /**
     * Loads the next page of older messages. shownMessageCount is how many messages the chat
     * shows; the page starts after the stored messages already loaded, so messages that exist
     * only on this device (videos being compressed) don't shift it. Returns how many messages were
     * put in front of the list.
     */
    public synchronized int loadMoreMessages(int shownMessageCount) {
        if (conversation == null || !unfetchedMessages) {
            return 0;
        }
        int added = loadPage();
        Log.d(TAG, "Loaded " + added + " older messages, " + shownMessageCount + " were shown");
        return added;
    }

    public synchronized boolean hasUnfetchedMessages() {
        return unfetchedMessages;
    }

    public synchronized List<ChatMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * The time of the first loaded message on the same day as the given date, or the date itself
     * when none is loaded.
     */
    public synchronized Date getFirstMessageOfDay(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar other = Calendar.getInstance();
        Date first = date;
        for (ChatMessage message : messages) {
            if (message.timestamp == null) {
                continue;
            }
            other.setTime(message.timestamp);
            if (other.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
                    && message.timestamp.before(first)) {
                first = message.timestamp;
            }
        }
        return first;
    }

    /**
     * Adds a sent or received message, or updates it when the list already holds it. A stored
     * message goes in the place its position gives it; others go last.
     */
    public void addChatMessage(ChatMessage chatMessage) {
        int index;
        synchronized (this) {
            if (conversation == null) {
                return;
            }
            if (messages.contains(chatMessage)) {
                index = -1;
            } else {
                index = messages.size();
                if (chatMessage.lyrMessage != null) {
                    storedMessageCount++;
                    while (index > 0 && messages.get(index - 1).lyrMessage != null
                            && messages.get(index - 1).index > chatMessage.index) {
                        index--;
                    }
                }
                messages.add(index, chatMessage);
            }
        }
        if (index < 0) {
            updateChatMessage(chatMessage);
            return;
        }
        ConversationListener current = listener;
        if (current != null) {
            current.onMessagesAdded(index, chatMessage);
            User me = UserProfile.getInstance().getProfile();
            if (chatMessage.sender != null && (me == null || !chatMessage.sender.equals(me.id))) {
                current.onNotMineNewMessage();
            }
        }
    }

    public void updateChatMessage(ChatMessage chatMessage) {
        ChatMessage stored;
        synchronized (this) {
            int index = messages.indexOf(chatMessage);
            if (index < 0) {
                return;
            }
            stored = messages.get(index);
            stored.replaceBy(chatMessage);
            if (chatMessage.lyrMessage != null) {
                stored.lyrMessage = chatMessage.lyrMessage;
                stored.setMessageParts(chatMessage.getMessageParts());
            }
        }
        ConversationListener current = listener;
        if (current != null) {
            current.onMessageUpdate(stored);
        }
    }

    public void updateStatus(ChatMessage chatMessage) {
        ChatMessage stored;
        synchronized (this) {
            int index = messages.indexOf(chatMessage);
            if (index < 0 || chatMessage.status == null) {
                return;
            }
            stored = messages.get(index);
            stored.status = chatMessage.status;
        }
        ConversationListener current = listener;
        if (current != null) {
            current.onMessageUpdate(stored);
        }
    }

    /**
     * The messaging client gave a message a new id.
     */
    public synchronized void updateId(String oldId, String newId) {
        for (ChatMessage message : messages) {
            if (oldId.equals(message.messageId)) {
                message.messageId = newId;
                return;
            }
        }
    }

    public void deleteMessage(Message message) {
        if (message == null || message.getId() == null) {
            return;
        }
        removeFirst(message.getId().toString(), null);
    }

    /**
     * Removes the stand-in of a video whose compression ended; the thumbnail carries the video's
     * file name.
     */
    public void removeTempVidMsg(String thumbnailName) {
        removeFirst(null, thumbnailName);
    }

    private void removeFirst(String messageId, String tempVideoFilename) {
        int index = -1;
        ChatMessage removed = null;
        synchronized (this) {
            for (int i = 0; i < messages.size(); i++) {
                ChatMessage message = messages.get(i);
                boolean match = messageId != null
                        ? messageId.equals(message.messageId)
                        : message.type == ChatMessageType.tempvideo && tempVideoFilename.equals(message.filename);
                if (match) {
                    index = i;
                    removed = messages.remove(i);
                    if (removed.lyrMessage != null) {
                        storedMessageCount--;
                    }
                    break;
                }
            }
        }
        ConversationListener current = listener;
        if (removed != null && current != null) {
            current.onMessageRemoved(index, removed);
        }
    }

    public synchronized Conversation getConversation() {
        return conversation;
    }

    public synchronized ContactType getType() {
        return type;
    }

    /**
     * The other user of a private conversation; null for a group.
     */
    public synchronized ConversationContact getConversationContact() {
        return conversationContact;
    }

    /**
     * The group of a group conversation; null for a private one.
     */
    public synchronized GroupConversation getGroupConversation() {
        return groupConversation;
    }

    /**
     * The participants by user id, the signed-in user included.
     */
    public synchronized Map<String, Participant> getParticipants() {
        return participants;
    }

    public synchronized boolean isConversation(Conversation other) {
        return conversation != null && other != null && conversation.getId().equals(other.getId());
    }

    public synchronized boolean isConversation(String conversationId) {
        return isCurrentConversation(conversationId);
    }

    public synchronized boolean isCurrentConversation(String conversationId) {
        return conversation != null && conversation.getId().toString().equals(conversationId);
    }

    /**
     * The conversation list counts no unread message of this contact's conversation any more.
     */
    public void resetConversationUnreadMessages(Context context, ConversationContact contact) {
        String conversationId = contact != null && contact.conversationId != null ? contact.conversationId : currentId();
        if (contact != null) {
            contact.unreadMessagesAmount = 0;
        }
        if (conversationId != null) {
            ContentValues values = new ContentValues();
            values.put("unreadMessages", 0);
            context.getContentResolver().update(DataContract.getContentUri("conversationContact"), values,
                    "conversationId=?", new String[]{conversationId});
        }
    }

    /**
     * The conversation list counts no unread message of this group any more.
     */
    public void resetConversationUnreadMessages(Context context, GroupConversation group) {
        String conversationId = group != null && group.getConversationId() != null ? group.getConversationId() : currentId();
        if (group != null) {
            group.setUnreadMessages(0);
        }
        if (conversationId != null) {
            ContentValues values = new ContentValues();
            values.put("unread_messages", 0);
            context.getContentResolver().update(DataContract.getContentUri("groupConversation"), values,
                    "conversation_id=?", new String[]{conversationId});
        }
    }

    private synchronized String currentId() {
        return conversation != null ? conversation.getId().toString() : null;
    }

    /**
     * The listener hears of the open conversation at once, then of every change.
     */
    public void setConversationListener(ConversationListener listener) {
        this.listener = listener;
        if (listener != null && getConversation() != null) {
            listener.onConversationChanged();
            listener.onMessagesLoaded();
        }
    }

    /**
     * The chat screen is gone: no conversation is open any more, so its notifications and unread
     * counts come back.
     */
    public synchronized void detach() {
        listener = null;
        clear();
    }

    /**
     * Closes the conversation, e.g. at sign-out.
     */
    public synchronized void reset() {
        clear();
        listener = null;
    }
}

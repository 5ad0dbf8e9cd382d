/*
 * Turns conversation change events from the messaging client into rows in the app's content
 * provider and keeps each conversation's metadata in step with the local user's profile.
 * manageConversation sends inserts and updates through insertConversation and deletes through
 * deleteConversation. insertConversation first writes the base conversation row. It then reads the
 * "type" metadata key to pick group handling (manageGroupConversation) or private handling
 * (contact lookup, or updateProfile). The listener given to the constructor is called only when a
 * stored group conversation no longer includes the current user.
 */
package com.fenranor.mobile.core.layer.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.chat.ChatConversation;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.fenranor.mobile.core.database.cursor.ConversationCursorHelper;
import com.fenranor.mobile.core.database.cursor.GroupConversationCursorHelper;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.PartType;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper.ConversationType;
import com.fenranor.mobile.core.layer.query.LayerMessagesQueryManager;
import com.fenranor.mobile.core.util.GlideManager;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

import java.util.Map;

public final class ConversationReceiver {

    private static final String TAG = ConversationReceiver.class.getName();

    private final Context context;
    private final ConversationCursorHelper conversationCursorHelper;
    /**
     * Called from manageGroupConversation just before that method deletes a group row the current
     * user has left.
     */
    private ConversationReceiverListener conversationReceiverListener;

    public ConversationReceiver(Context context,ConversationReceiverListener conversationReceiverListener) {
        this.context = context;
        this.conversationReceiverListener = conversationReceiverListener;
        conversationCursorHelper = new ConversationCursorHelper();
    }

    /**
     * INSERT and UPDATE take the same path, so an update rewrites the full conversation row
     * through the provider's insert call rather than an update. Change types not listed here are
     * ignored.
     */
    public void manageConversation(LayerChange change) {
        switch (change.getChangeType()) {
            case INSERT: Log.d(TAG, "Entered INSERT...");
                insertConversation(change);
                break;
            case UPDATE: Log.d(TAG, "Entered UPDATE...");
                insertConversation(change);
                break;
            case DELETE:
                deleteConversation(change);
                break;
        }
    }

    private void insertConversation(final LayerChange change) {
        Conversation conversation = (Conversation) change.getObject();
        Log.d(TAG, "Change TYPE: " + change.getChangeType().name());
        Log.d(TAG, "------- CONVERSATION isEmpty Metadata: " + conversation.getMetadata().isEmpty());
        Log.d(TAG, "------- CONVERSATION ID: " + conversation.getId().toString() + " with participant(s): ");
        for (String id : conversation.getParticipants()) {
            Log.d(TAG, "....." + id);
        }

        Log.d(TAG, "=========== START === METADATA RECEIVED");
        for (final Map.Entry<String, Object> entry : conversation.getMetadata().entrySet()) {
            Log.d(TAG, entry.getKey() + " / " + entry.getValue().toString());
        }
        Log.d(TAG, "=========== END === METADATA RECEIVED");

        // The base conversation row is written for every insert or update, whatever the type,
        // before any type-specific handling. The notify goes to the contact URI, so observers
        // registered there refresh after the write.
        final ContentValues conversationValues = conversationCursorHelper.setValues(context, conversation);
        context.getContentResolver().insert(DataContract.getContentUri("conversation"), conversationValues);
        context.getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);


        // The "type" value is parsed as an integer from its string form. When the key is absent
        // the type stays 0, and only a match with the GROUP or PRIVATE value leads to further
        // work. A value that is not a number makes parseInt throw, which ends this change.
        int conversationType = 0;
        if(conversation.getMetadata().get("type") != null){
            conversationType = Integer.parseInt(conversation.getMetadata().get("type").toString());
            Log.d(TAG, "conversationType = " + conversationType);
        }

        if(conversationType == ConversationType.GROUP.getValue()){
            manageGroupConversation(context, conversation);
        }
        else if (conversationType == ConversationType.PRIVATE.getValue()) {

            // A private conversation is kept only with at most two participants. With three or
            // more, its local private and conversation rows are removed and the conversation is
            // deleted for all participants.
            if (conversation.getParticipants().size() > 2) {
                Log.d(TAG, "Private conversation with more than 2 participants...");
                ConversationCursorHelper conversationCursorHelper = new ConversationCursorHelper();
                conversationCursorHelper.removePrivateConversationByConversationID(context, conversation.getId().toString());
                conversationCursorHelper.deleteConversation(conversation.getId().toString());
                conversation.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
            }

            else{
                // Empty metadata marks a private conversation that has not yet been described.
                // With an empty map isUserInMetadata presumably never matches, so the loop picks
                // the first participant who is not the current user. That participant's stored
                // contact, together with the user's own profile, is used to build the
                // conversation's metadata.
                if (conversation.getMetadata().size() == 0) {

                    ConversationContactCursorHelper conversationContactCursorHelper =
                            new ConversationContactCursorHelper();
                    String userID = UserProfile.getInstance().getProfile().id;
                    ConversationContact conversationContact = null;

                    for (String participants : conversation.getParticipants()) {
                        if (!userID.equals(participants)) {
                            if (!ProfileMetadataHelper.isUserInMetadata(conversation.getMetadata(), participants)) {
                                conversationContact = conversationContactCursorHelper.getConversationContactByUserID(context, participants);
                                break;
                            }
                        }

                    }


                    // If no stored contact is found for the other participant, the metadata is
                    // left empty and no row is written here.
                    if (conversationContact != null) {
                        Metadata metadata = ProfileMetadataHelper.createMetadata(
                                UserProfile.getInstance().getProfile(), conversationContact);
                        Log.i(TAG, "NEW META DATA...");
                        conversation.putMetadata(metadata, true);
                    }
                } else {
                    // Metadata already present means the profiles in it are copied into local
                    // contact rows instead.
                    updateProfile(conversation);
                }
            }
        }
    }

    /**
     * Builds a GroupConversation from the "title", "admin" and "avatar" metadata values and the
     * participant count. It then inserts, updates or deletes the matching group row, depending on
     * whether a row already exists and whether the current user is still a member. Membership
     * means appearing both in the metadata and in the participant list.
     */
    private void manageGroupConversation(Context context, Conversation conversation) {
        GroupConversation groupConversation = new GroupConversation();
        groupConversation.setConversationId(conversation.getId().toString());
        groupConversation.setTitle(conversation.getMetadata().get("title").toString());
        groupConversation.setAdminId(conversation.getMetadata().get("admin").toString());
        groupConversation.setAvatar(conversation.getMetadata().get("avatar").toString());
        groupConversation.setParticipantsCount(conversation.getParticipants().size());

        // The unread count is set only when it is positive. It is then forced to 0 when this is
        // the conversation currently open, so an open chat never shows unread messages.
        int unreadMessages = LayerMessagesQueryManager.getUnreadMessagesAmountInConversation(conversation);
        if (unreadMessages > 0) {
            groupConversation.setUnreadMessages(unreadMessages);
        }

        if (ChatConversation.getInstance().isCurrentConversation(conversation.getId().toString())){
            groupConversation.setUnreadMessages(0);
        }

        // The nested "participants" metadata is read only to log its size; the stored participant
        // count comes from the participant list.
        Metadata participants = (Metadata) conversation.getMetadata().get("participants");
        Log.d(TAG, "Number of Participants = "+ participants.size());

        GroupConversationCursorHelper groupConversationCursorHelper = new GroupConversationCursorHelper();
        GroupConversation oldGroupConversation =
                groupConversationCursorHelper.getGroupConversationByConversationID(context, groupConversation.getConversationId());


        //Manejar cambios en groupConversation si no existe en la db
        if(oldGroupConversation == null) {

            // A group not yet stored is inserted only when the current user is a member. Otherwise
            // no row is created and the conversation's current metadata is written back with the
            // second argument false.
            if (ProfileMetadataHelper.isUserInMetadata(conversation.getMetadata(), UserProfile.getInstance().getProfile().id) && conversation.getParticipants().contains(UserProfile.getInstance().getProfile().id)) {
                context.getContentResolver().insert(DataContract.getContentUri("groupConversation"), groupConversationCursorHelper.setValues(context, groupConversation));
            }
            else {
                Log.i(TAG, "User is not in participants...");
                conversation.putMetadata(conversation.getMetadata(), false);
            }

        }
        else{
            //Manejar cambios en groupConversation si existe en la DB y la persona entro o no
            if (ProfileMetadataHelper.isUserInMetadata(conversation.getMetadata(), UserProfile.getInstance().getProfile().id) && conversation.getParticipants().contains(UserProfile.getInstance().getProfile().id)) {
                // When the last message's first part has the group-edit-avatar MIME type, the
                // image cache for the old avatar is cleared. This keeps the old avatar image from
                // being shown again after the update.
                if (conversation.getLastMessage() != null && conversation.getLastMessage().getMessageParts() != null
                        && conversation.getLastMessage().getMessageParts().get(0).getMimeType().equals(PartType.groupEditAvatar.getValue())) {
                    Log.d(TAG, "Last Msg is edit avatar....");
                    GlideManager.getInstance().clearImageCache(oldGroupConversation.getAvatar());

                }
                // The existing row is matched by conversation_id and overwritten with the freshly
                // built values, including the recomputed unread count.
                context.getContentResolver().update(DataContract.getContentUri("groupConversation"), groupConversationCursorHelper.setValues(context, groupConversation), "conversation_id=?", new String[]{groupConversation.getConversationId()});

            } else {
                // The listener is told before the row is removed.
                conversationReceiverListener.onRemoveConversation();
                context.getContentResolver().delete(DataContract.getContentUri("groupConversation"), "conversation_id =? ", new String[]{groupConversation.getConversationId()});
            }
        }
        // Runs on every branch, including the one where nothing was written.
        context.getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);

    }

    /**
     * Removes the conversation row whose _id equals the conversation ID. Group or contact rows
     * tied to the conversation are not touched here.
     */
    private void deleteConversation(final LayerChange change) {
        final Conversation conversation = (Conversation) change.getObject();
        context.getContentResolver().delete(DataContract.getContentUri("conversation"),
                "_id=?", new String[]{conversation.getId().toString()});
    }

    /**
     * Each participant is checked against the current user's ID. For another participant already
     * described in the metadata, a contact row is built from the metadata and stored with this
     * conversation ID and the unread count. For the current user, their own profile is added to
     * the metadata if it is missing.
     */
    private void updateProfile(final Conversation conversation) {

        String userID = UserProfile.getInstance().getProfile().id;
        for (String id : conversation.getParticipants()) {

            if (!id.equals(userID)) {
                if (ProfileMetadataHelper.isUserInMetadata(conversation.getMetadata(), id)) {
                    ConversationContact conversationContact = ProfileMetadataHelper
                            .readConversationContactFromMetadata(conversation.getMetadata(), id);
                    conversationContact.conversationId = conversation.getId().toString();
                    int unreadMessages = LayerMessagesQueryManager.getUnreadMessagesAmountInConversation(conversation);
                    if (unreadMessages > 0) {
                        conversationContact.unreadMessagesAmount = unreadMessages;
                    }
                    // For the open conversation the stored unread count is 0, and the chat's own
                    // counter is reset through ChatConversation as well.
                    if (ChatConversation.getInstance().isCurrentConversation(conversation.getId().toString())) {
                        conversationContact.unreadMessagesAmount = 0;
                        ChatConversation.getInstance().resetConversationUnreadMessages(context, ChatConversation.getInstance().getConversationContact());
                    }
                    context.getContentResolver().insert(DataContract.getContentUri("conversationContact"), new ConversationContactCursorHelper().setValues(context, conversationContact));
                    context.getContentResolver().notifyChange(DataContract.getContentUri("contact"), null);
                }
            }
            // Two separate ifs rather than an else, so each ID is tested against both branches.
            // Only one can match for a given ID.
            if (id.equals(userID)) {
                if (!ProfileMetadataHelper.isUserInMetadata(conversation.getMetadata(), id)) {
                    conversation.putMetadata(ProfileMetadataHelper.createOrUpdateUserMetadata
                            (conversation, UserProfile.getInstance().getProfile()), true);
                }
            }
        }
    }

    /**
     * Implemented by the code that calls LayerReceiver.init; it is passed on unchanged to the
     * ConversationReceiver created there.
     */
    public interface ConversationReceiverListener {

        void onRemoveConversation();
    }
}

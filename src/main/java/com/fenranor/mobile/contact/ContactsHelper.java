package com.fenranor.mobile.contact;

import android.content.Context;
import android.util.Log;

import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.contact.model.ContactMetaData;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Metadata;

import java.util.Collections;

/**
 * Starts private conversations with contacts and keeps the signed-in user's profile in the
 * metadata of the conversations.
 */
public class ContactsHelper {

    private static final String TAG = ContactsHelper.class.getSimpleName();

    private static ContactsHelper instance;

    private final Context context;

    private ContactsHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new ContactsHelper(context.getApplicationContext());
    }

    public static ContactsHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ContactsHelper is not initialized");
        }
        return instance;
    }

    /**
     * Opens the private conversation with the contact, a new one unless it already exists, with
     * the profiles of both users in its metadata. Returns its id, or null when it can't be made.
     */
    public String initializeNewConversationFrom(ContactMetaData contact) {
        User me = UserProfile.getInstance().loadCredentials(context);
        if (me == null || contact == null || contact.getUserID() == null) {
            return null;
        }
        try {
            LayerClient client = Layer.getInstance().getClient();
            Conversation conversation = client.newConversation(
                    new ConversationOptions().distinct(true).deliveryReceipts(true),
                    Collections.singletonList(contact.getUserID()));
            Metadata metadata = conversation.getMetadata();
            if (metadata == null || metadata.get(ProfileMetadataHelper.MD_PARTICIPANTS) == null) {
                conversation.putMetadata(ProfileMetadataHelper.createMetadata(me, contact), false);
            } else {
                sendProfile(conversation, me);
            }
            return conversation.getId().toString();
        } catch (LayerException e) {
            Log.e(TAG, "Could not start a conversation with " + contact.getUserID(), e);
            return null;
        }
    }

    /**
     * Writes the signed-in user's current profile into every conversation, so that the other
     * participants see the new name, avatar and status.
     */
    public void sendProfileToAll() {
        User me = UserProfile.getInstance().loadCredentials(context);
        if (me == null) {
            return;
        }
        for (Conversation conversation : LayerConversationQueryManager.getConversations()) {
            if (!conversation.isDeleted()) {
                sendProfile(conversation, me);
            }
        }
    }

    private static void sendProfile(Conversation conversation, User me) {
        Metadata metadata = ProfileMetadataHelper.createOrUpdateUserMetadata(conversation, me);
        if (!metadata.isEmpty()) {
            conversation.putMetadata(metadata, true);
        }
    }
}

/*
 * Builds and maintains group conversations on the Layer client. createGroupConversation turns a
 * GroupConversation's participant IDs into a new non-distinct conversation;
 * finalizeSetupGroupConversation then writes group metadata to it and sends an invite message.
 * Edits and additions get metadata from ProfileMetadataHelper, write it with putMetadata and
 * announce the change through MessageSender, with the add and avatar announcements delayed 1000 ms
 * by a Handler. Removals run in the other order: the announcement is sent, the calling thread
 * waits until it reports sent, and only then are participants removed and the
 * OnMessageIsSentListener told.
 */
package com.fenranor.mobile.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.layer.Layer;
import com.fenranor.mobile.core.layer.MessageSender;
import com.fenranor.mobile.core.layer.ProfileMetadataHelper;
import com.fenranor.mobile.core.layer.query.LayerConversationQueryManager;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.ConversationOptions;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.Metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GroupConversationHelper {


    /**
     * Called by leaveGroup and removeParticipants after the announcement is sent and the
     * participants are removed.
     */
    public interface OnMessageIsSentListener{
        void onMessageSent();
    }


    private static final String TAG = GroupConversationHelper.class.getName();
    private Context context;
    /**
     * Its value is "GroupConversationHelper.conversation.id", built from the simple class name.
     */
    public static final String CONVERSATION_ID = GroupConversationHelper.class.getSimpleName() + ".conversation.id";

    public GroupConversationHelper(Context context) {
        this.context = context;
    }

    /**
     * Method that creates a new Conversation based on a GroupConversation
     *
     * @param groupConversation group whose participants join the conversation
     * @return the new non-distinct Conversation
     */
    public Conversation createGroupConversation(GroupConversation groupConversation) {
        LayerClient client = Layer.getInstance().getClient();

        if (!client.isAuthenticated())
            client.connect();

        // Holds the user IDs in participant order; the new conversation is created with exactly
        // this list.
        List<String> participantID = new ArrayList<>();

        for (ConversationContact contact :
                groupConversation.getParticipants()) {
            Log.d(TAG, "CREATED GROUP: Username = " + contact.getUserName());
            Log.d(TAG, "CREATED GROUP: User ID = "  + contact.getUserID());
            participantID.add(contact.getUserID());
        }

        // Options are non-distinct with delivery receipts off. The returned conversation is what
        // finalizeSetupGroupConversation expects next.
        return client.newConversation(
                new ConversationOptions()
                        .distinct(false)
                        .deliveryReceipts(false)
                , participantID);
    }

    public void sendInviteMessage(Conversation conversation,String groupName) {
        // The text uses the current user's userName. For example, userName "u1" and group "Hike"
        // give "u1 added you to group Hike".
        String textMessage = UserProfile.getInstance().getProfile().userName
                + " added you to group " + groupName;
        MessageSender.sendCreateGroupMessage(conversation, textMessage);
    }

    public void finalizeSetupGroupConversation(Conversation conversation, GroupConversation groupConversation) {

        // Metadata is written before the invite is sent. A null conversation gets neither.
        if (conversation != null) {
            setGroupProfiles(conversation, groupConversation);
            sendInviteMessage(conversation,groupConversation.getTitle());
        }
    }

    public void editGroupName(String conversationID, String newTitle) {
        // When no conversation is found for the ID, nothing is changed and no message is sent.
        Conversation targetGroupConversation = LayerConversationQueryManager.getConversationByID(conversationID);

        if (targetGroupConversation != null) {
            Metadata metadata = ProfileMetadataHelper.updateGroupName(targetGroupConversation, newTitle);
            // When updateGroupName returns empty metadata, neither the metadata nor the rename
            // message is sent.
            if (!metadata.isEmpty()) {
                // no need to make a copy of metadata, just directly put it into the conversation
                targetGroupConversation.putMetadata(metadata, true);
                // The rename message uses userName, for example "u1 changed the group name to
                // Hike". The avatar message below uses fullName instead.
                String message = UserProfile.getInstance().getProfile().userName + " changed the group name to " + newTitle;
                MessageSender.sendGroupNameChangedMessage(targetGroupConversation, message);
            }
        }
    }

    public void editGroupAvatar(final Conversation targetGroupConversation, String avatar) {

        if (targetGroupConversation != null) {

            Metadata metadata = ProfileMetadataHelper.updateGroupAvatar(targetGroupConversation, avatar);

            if (!metadata.isEmpty()) {
                // no need to make a copy of metadata, just directly put it into the conversation
                targetGroupConversation.putMetadata(metadata, true);
                // new Handler() binds to the calling thread's Looper, so this method needs a
                // thread that has one. The announcement is sent 1000 ms after the metadata write.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        String message = UserProfile.getInstance().getProfile().fullName + " changed the avatar";
                        MessageSender.sendGroupAvatarChangedMessage(targetGroupConversation, message);
                    }
                }, 1000);

            }
        }
    }

    /**
     * Method that modify Conversation metadata to include profile values from GroupConversation
     * @param conversation conversation that receives the metadata
     * @param groupConversation group holding the profile values
     */

    private void setGroupProfiles(Conversation conversation, GroupConversation groupConversation) {
        // The metadata combines the current user's credentials, loaded through context, with the
        // group's values. Each entry is logged before it is written.
        Metadata metadata = ProfileMetadataHelper.createGroupMetadata(UserProfile
                .getInstance().loadCredentials(context), groupConversation);

        Log.d("--", "=========== START === METADATA setGroupProfiles");
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            Log.d("--", entry.getKey() + " / " + entry.getValue().toString());
        }
        Log.d("--", "=========== END === METADATA setGroupProfiles");

        // Passes true to putMetadata, as the edit methods do; addParticipant and
        // addMultipleParticipant pass false.
        conversation.putMetadata(metadata, true);
    }

    /**
     * Method that removes the given participant from given Conversation
     * once the leave message has been sent
     *
     * @param groupConversation conversation to leave
     */
    public void leaveGroup(final Conversation groupConversation, ConversationContact participant
            , OnMessageIsSentListener messageIsSentListener) {
        boolean isMsgSent = false;
        // Only fullName and id are taken from the contact: fullName goes into the announcement and
        // id into the removal.
        User user = new User();
        user.fullName = participant.getFullName();
        user.id = participant.getUserID();

        String message = user.fullName + " left the group";
        // The announcement goes out first; the removal depends on it being sent.
        Message layerMessage = MessageSender.sendRemoveParticipantMessage(groupConversation, message);
        // Polls isSent() and leaves the loop only once it is true. The calling thread stays here
        // until then, and the check below always passes.
        while (!isMsgSent) {
            if (layerMessage.isSent()) {
                isMsgSent = true;
            }
        }

        if (isMsgSent) {
            // The contact's user ID is removed as a one-element list.
            groupConversation.removeParticipants(Arrays.asList(user.id));
            if(messageIsSentListener != null){
                messageIsSentListener.onMessageSent();
            }
        }
    }

    /**
     * Method that removes participants from Group Conversation and announces it
     *
     * @param conversation conversation to remove participants from
     * @param participants participants to remove
     */
    public void removeParticipants(final Conversation conversation, final ArrayList<ConversationContact>
            participants, boolean userWantsToQuit,OnMessageIsSentListener messageSentListener) {

        boolean isMsgSent = false;

        StringBuilder removedParticipants = new StringBuilder();
        List<String> participantIds = new ArrayList<>();
        // Names are joined as "A", "A and B" or "A, B and C": the first is bare, the last follows
        // " and ", and the rest follow ", ". An empty list leaves the text empty.
        for (int i = 0; i < participants.size(); i++) {
            ConversationContact p = participants.get(i);
            participantIds.add(p.getUserID());
            if (i == 0) {
                removedParticipants.append(p.fullName);
            } else if (i == participants.size() - 1) {
                removedParticipants.append(" and ");
                removedParticipants.append(p.fullName);
            } else {
                removedParticipants.append(", ");
                removedParticipants.append(p.fullName);
            }
        }
        // Participants are removed after the announcement is sent, as in leaveGroup.
        String showToUsers = userWantsToQuit ? " left the group" : " removed from the group";
        // The suffix is chosen by userWantsToQuit. For example, contacts A and B with false give
        // "A and B removed from the group".
        Message m = MessageSender.sendRemoveParticipantMessage(conversation, removedParticipants.toString() + showToUsers);

        // Same polling wait as in leaveGroup.
        while (!isMsgSent) {
            if (m.isSent()) {
                isMsgSent = true;
            }
        }

        Log.d(TAG, "isMsgSent = " + isMsgSent);

        if(isMsgSent){
            // All collected IDs are removed in one call, then the listener, if given, is notified.
            conversation.removeParticipants(participantIds);
            if(messageSentListener != null){
                messageSentListener.onMessageSent();
            }
        }
    }

    /**
     * Method that add participants with Metadata(profile) to Group Conversation
     *
     * @param conversation conversation to add the participant to
     * @param participant participant to add
     */
    public void addParticipant(final Conversation conversation, ConversationContact participant) {
        // Copies the contact's profile fields into a User so fixUserMetaData can replace nulls
        // before the metadata is built.
        User user = new User();
        user.phone = participant.getPhoneNumber();
        user.avatar = participant.getAvatar();
        user.fullName = participant.getFullName();
        user.userName = participant.getUserName();
        user.location = participant.getLocation();
        user.status = participant.getStatus();
        user.id = participant.getUserID();

        final Metadata metadata = ProfileMetadataHelper.addGroupParticipantMetadata(conversation, fixUserMetaData(user));

        // The participant is added and announced only when the metadata changed.
        if (!metadata.isEmpty()) {
            // Passes false to putMetadata here, then adds the single user ID.
            conversation.putMetadata(metadata, false);
            conversation.addParticipants(Arrays.asList(user.id));
        } else {
            // Empty metadata returns before the Handler is created, so no announcement is
            // scheduled.
            return;
        }

        // This final alias lets the anonymous Runnable capture the user.
        final User finalUser = user;
        // Posts the announcement 1000 ms later on the calling thread's Looper, for example "u1
        // added to the group.". The calling thread needs a Looper for new Handler().
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                String message = finalUser.fullName + " added to the group.";
                MessageSender.sendAddParticipantMessage(conversation, message);

            }
        }, 1000);
    }

    /**
     * Unlike addParticipant, this writes the metadata and adds the participants without checking
     * whether the metadata is empty.
     */
    public void addMultipleParticipant(final Conversation conversation, final List<ConversationContact> participants) {

        // Uses the same name joining as removeParticipants. It is final so the delayed Runnable
        // can read it.
        final StringBuilder newParticipants = new StringBuilder();
        List<String> participantIds = new ArrayList<>();
        for (int i = 0; i < participants.size(); i++) {
            ConversationContact p = participants.get(i);
            participantIds.add(p.getUserID());
            if (i == 0) {
                newParticipants.append(p.fullName);
            } else if (i == participants.size() - 1) {
                newParticipants.append(" and ");
                newParticipants.append(p.fullName);
            } else {
                newParticipants.append(", ");
                newParticipants.append(p.fullName);
            }
        }
        // The metadata is built from the whole contact list at once.
        final Metadata metadata = ProfileMetadataHelper.addMultipleGroupParticipantMetadata(conversation, participants);
        conversation.putMetadata(metadata, false);
        conversation.addParticipants(participantIds);


        // Sends one announcement for all names after 1000 ms, for example "A and B added to the
        // group", without the trailing period that addParticipant uses.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                String message = newParticipants.toString() + " added to the group";
                MessageSender.sendAddParticipantMessage(conversation, message);

            }
        }, 1000);
    }

    /**
     * Method that replaces null User fields with empty strings
     * @param user user to fix
     * @return the same user instance
     */
    private User fixUserMetaData(User user){
        // Fields that addParticipant doesn't set, such as admin, ip and the timestamps, keep
        // whatever new User() gave them; only null values become empty strings.
        user.avatar = user.avatar == null ? "" : user.avatar;
        user.id = user.id == null ? "" : user.id;
        user.location = user.location == null ? "" : user.location;
        user.userName = user.userName == null ? "" : user.userName;
        user.fullName = user.fullName == null ? "" : user.fullName;
        user.phone = user.phone == null ? "" : user.phone;
        user.status = user.status == null ? "" : user.status;
        user.admin = user.admin == null ? "" : user.admin;
        user.ip = user.ip == null ? "" : user.ip;
        user.phone = user.phone == null ? "" : user.phone;
        user.phoneCc = user.phoneCc == null ? "" : user.phoneCc;
        user.phoneNumber = user.phoneNumber == null ? "" : user.phoneNumber;
        user.createdAt = user.createdAt == null ? "" : user.createdAt;
        user.updatedAt = user.updatedAt == null ? "" : user.updatedAt;
        user.lastActive = user.lastActive == null ? "" : user.lastActive;
        return user;
    }
}

/*
 * Builds and edits the Metadata maps kept on conversations. A conversation's metadata has
 * top-level keys (title, avatar, created_at, type, admin) and a participants map keyed by user id,
 * each entry holding profile fields. The create methods build fresh metadata for new private or
 * group conversations. The add and update methods copy top-level fields from the conversation's
 * current metadata into a new Metadata and return it; some of them also write a listed
 * participant's fields straight into the conversation by key path. The readers look a participant
 * up by id.
 */
package com.fenranor.mobile.core.layer;

import android.util.Log;

import com.fenranor.mobile.core.bean.User;
import com.fenranor.mobile.core.contact.model.ContactMetaData;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.model.GroupConversation;
import com.fenranor.mobile.core.util.Utils;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Metadata;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ProfileMetadataHelper {
    private static final String TAG = ProfileMetadataHelper.class.getName();
    public static final String MD_AVATAR = "avatar";
    public static final String MD_LOCATION  = "location";
    public static final String MD_USER_NAME  = "username";
    public static final String MD_CONTACT_ID  = "contact_id";
    public static final String MD_FULL_NAME  = "name";
    public static final String MD_PHONE  = "phone";
    public static final String MD_PARTICIPANTS  = "participants";
    public static final String MD_TYPE  = "type";
    public static final String MD_TITLE = "title";
    public static final String MD_CREATED_AT  = "created_at";
    public static final String MD_STATUS  = "status";
    public static final String MD_GROUP_ADMIN  = "admin";
    /**
     * Same key as MD_AVATAR, and MD_GROUP_TITLE matches MD_TITLE, so group and private
     * conversations store avatar and title under one key each.
     */
    public static final String MD_GROUP_AVATAR  = "avatar";
    public static final String MD_GROUP_TITLE  = "title";
    /**
     * Joins key-path segments; for user id u1 the avatar path is "participants.u1.avatar".
     */
    public static final String MD_KEY_PATH_SEPARATOR = ".";

    /**
     * These numbers match the ConversationType values and are stored as decimal strings under the
     * "type" key.
     */
    public static final int TYPE_CHOP_CHAT_CHANEL = 50;
    public static final int TYPE_FACEBOOK = 51;
    public static final int TYPE_TWITTER = 52;
    public static final int TYPE_PRIVATE = 53;
    public static final int TYPE_GROUP = 54;

    public enum ConversationType {
        CHOP_CHAT_CHANEl(50),
        FACEBOOK(51),
        TWITTER(52),
        PRIVATE(53),
        GROUP(54);

        private int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    public static Metadata createGroupMetadata(User user, GroupConversation conversationContact){

        // created_at holds the current local time followed by a numeric zone offset such as +0200.
        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        Calendar cal = Calendar.getInstance();

        Metadata conMata = Metadata.newInstance();
        Log.d("createGroupMetadata", "title: " + conversationContact.getTitle());
        Log.d("createGroupMetadata", "participants: " + conversationContact.getParticipants().size());
        Log.d("createGroupMetadata", "admin id: " + conversationContact.getAdminId());
        Log.d("createGroupMetadata", "user: " + user.fullName);
        conMata.put(MD_TITLE, conversationContact.getTitle());
        conMata.put(MD_AVATAR, conversationContact.getAvatar());
        conMata.put(MD_CREATED_AT, sDate.format(cal.getTime()));
        // Stored as the string "54", not as an int.
        conMata.put(MD_TYPE, String.valueOf(ConversationType.GROUP.getValue()));
        // For a group, the participants come only from the group's member list; the user argument
        // is not added to it.
        conMata.put(MD_PARTICIPANTS, createMetadataParticipants(user, conversationContact));
        conMata.put(MD_GROUP_ADMIN, conversationContact.getAdminId());
        return conMata;
    }

    /**
     * If the contact is already listed, their fields are also written straight into the
     * conversation by key path. Either way, the method returns new Metadata holding the copied
     * top-level fields plus the participants map with this contact's entry set.
     */
    public static Metadata addGroupParticipantMetadata(Conversation conversation, User contact){
        Log.i(TAG, "addGroupParticipantMetadata = " + contact.toString());
        Metadata conMata = Metadata.newInstance();

        Metadata conversationMetadata = conversation.getMetadata();
        Metadata participants = (Metadata) conversationMetadata.get(MD_PARTICIPANTS);
        if(participants != null && participants.containsKey(contact.id)){
            String pkey = MD_PARTICIPANTS + ProfileMetadataHelper.MD_KEY_PATH_SEPARATOR + contact.id;
            conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_AVATAR, contact.avatar);
            conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_CONTACT_ID, contact.id);
            conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_LOCATION, contact.location);
            conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_USER_NAME, contact.userName);
            conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_FULL_NAME, contact.fullName);
            conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_PHONE, contact.phone);
            conversation.putMetadataAtKeyPath(pkey  + ProfileMetadataHelper.MD_KEY_PATH_SEPARATOR + MD_STATUS, contact.status);
        }

        // String.valueOf turns a missing key into the string "null" rather than leaving the key
        // out; this holds for each copied field below.
        conMata.put(MD_GROUP_ADMIN, String.valueOf(conversationMetadata.get(MD_GROUP_ADMIN)));
        conMata.put(MD_GROUP_TITLE, String.valueOf(conversationMetadata.get(MD_GROUP_TITLE)));
        conMata.put(MD_GROUP_AVATAR, String.valueOf(conversationMetadata.get(MD_GROUP_AVATAR)));
        conMata.put(MD_CREATED_AT, String.valueOf(conversationMetadata.get(MD_CREATED_AT)));
        conMata.put(MD_TYPE, String.valueOf(conversationMetadata.get(MD_TYPE)));

        // With no participants map on the conversation, a new one starts with only this contact.
        if(participants == null){
            participants = Metadata.newInstance();
        }
        participants.put(contact.id, createUserMetadata(contact));
        conMata.put(MD_PARTICIPANTS, participants);
        return conMata;
    }

    /**
     * Adds only contacts whose userId is not yet a key; entries already present are left
     * untouched. An empty list returns the copied top-level fields and the existing participants,
     * or an empty map if there are none.
     */
    public static Metadata addMultipleGroupParticipantMetadata(Conversation conversation, List<ConversationContact> conversationContacts){
        Metadata conMata = Metadata.newInstance();

        Metadata conversationMetadata = conversation.getMetadata();
        Metadata participants = (Metadata) conversationMetadata.get(MD_PARTICIPANTS);
        if(participants == null){
            participants = Metadata.newInstance();
        }

        for(ConversationContact contact : conversationContacts){
            if(!participants.containsKey(contact.userId)){
                User user = new User();
                user.phone = contact.getPhoneNumber();
                user.avatar = contact.getAvatar();
                user.fullName = contact.getFullName();
                user.userName = contact.getUserName();
                user.location = contact.getLocation();
                user.status = contact.getStatus();
                user.id = contact.getUserID();
                // The entry is keyed by the contact's userId field, while the User inside takes
                // its id from getUserID().
                participants.put(contact.userId, createUserMetadata(user));
            }
        }

        conMata.put(MD_GROUP_ADMIN, String.valueOf(conversationMetadata.get(MD_GROUP_ADMIN)));
        conMata.put(MD_GROUP_TITLE, String.valueOf(conversationMetadata.get(MD_GROUP_TITLE)));
        conMata.put(MD_GROUP_AVATAR, String.valueOf(conversationMetadata.get(MD_GROUP_AVATAR)));
        conMata.put(MD_CREATED_AT, String.valueOf(conversationMetadata.get(MD_CREATED_AT)));
        conMata.put(MD_TYPE, String.valueOf(conversationMetadata.get(MD_TYPE)));
        conMata.put(MD_PARTICIPANTS, participants);
        return conMata;
    }


    /**
     * Returns complete metadata with the title replaced and does not modify the conversation. The
     * current title must be present, because toString is called on it for the log line.
     */
    public static Metadata updateGroupName(Conversation conversation, String txt){
        Metadata conMata = Metadata.newInstance();
        Metadata conversationMetadata = conversation.getMetadata();
        String sOldName = conversationMetadata.get(MD_GROUP_TITLE).toString();
        Log.i(TAG, "updateGroupName: " + sOldName + " to " + txt);

        conMata.put(MD_TITLE, txt);
        conMata.put(MD_GROUP_AVATAR, String.valueOf(conversationMetadata.get(MD_GROUP_AVATAR)));
        conMata.put(MD_CREATED_AT, String.valueOf(conversationMetadata.get(MD_CREATED_AT)));
        conMata.put(MD_TYPE, String.valueOf(conversationMetadata.get(MD_TYPE)));
        // The participants map is passed over as is, and may be null.
        conMata.put(MD_PARTICIPANTS, (Metadata) conversationMetadata.get(MD_PARTICIPANTS));
        conMata.put(MD_GROUP_ADMIN, String.valueOf(conversationMetadata.get(MD_GROUP_ADMIN)));

        return conMata;
    }

    /**
     * Like updateGroupName, but replaces the avatar. The current avatar must be present for the
     * toString call used in the log.
     */
    public static Metadata updateGroupAvatar(Conversation conversation, String txt){
        Metadata conMata = Metadata.newInstance();
        Metadata conversationMetadata = conversation.getMetadata();
        String sOldName = conversationMetadata.get(MD_GROUP_AVATAR).toString();
        Log.i(TAG, "updateGroupAvatar: " + sOldName + " to " + txt);

        conMata.put(MD_GROUP_TITLE, String.valueOf(conversationMetadata.get(MD_GROUP_TITLE)));
        conMata.put(MD_AVATAR, txt);
        conMata.put(MD_CREATED_AT, String.valueOf(conversationMetadata.get(MD_CREATED_AT)));
        conMata.put(MD_TYPE, String.valueOf(conversationMetadata.get(MD_TYPE)));
        conMata.put(MD_PARTICIPANTS, (Metadata) conversationMetadata.get(MD_PARTICIPANTS));
        conMata.put(MD_GROUP_ADMIN, String.valueOf(conversationMetadata.get(MD_GROUP_ADMIN)));

        return conMata;
    }

    /**
     * Private conversation: empty avatar and title, type "53", and a participants map with both
     * the local user and the contact.
     */
    public static Metadata createMetadata(User user, ContactMetaData conversationContact){
        SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        Calendar cal = Calendar.getInstance();

        Metadata conMata = Metadata.newInstance();
        conMata.put(MD_AVATAR, "");
        conMata.put(MD_CREATED_AT, sDate.format(cal.getTime()));
        conMata.put(MD_PARTICIPANTS, createMetadataParticipants(user, conversationContact));
        conMata.put(MD_TITLE, "");
        conMata.put(MD_TYPE, String.valueOf(ConversationType.PRIVATE.getValue()));
        return conMata;
    }

    /**
     * Covers three cases. If the contact is already listed, their fields are written into the
     * conversation by key path and the returned Metadata is empty. If the map exists but lacks
     * them, the map with their new entry is returned. With no map, a new map holding only them is
     * returned. In each case the result has no top-level keys apart from participants.
     */
    public static Metadata createOrUpdateUserMetadata(Conversation conversation, User contact){
        Metadata conMata = Metadata.newInstance();
        Metadata conversationMetadata = conversation.getMetadata();
        Metadata participants = (Metadata) conversationMetadata.get(MD_PARTICIPANTS);
        if(participants != null){
            if(participants.containsKey(contact.id)){
                String pkey = MD_PARTICIPANTS + ProfileMetadataHelper.MD_KEY_PATH_SEPARATOR + contact.id;
                conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_AVATAR, contact.avatar);
                conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_CONTACT_ID, contact.id);
                conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_LOCATION, contact.location);
                conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_USER_NAME, contact.userName);
                conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_FULL_NAME, contact.fullName);
                conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_PHONE, contact.phone);
                conversation.putMetadataAtKeyPath(pkey  + MD_KEY_PATH_SEPARATOR + MD_STATUS, contact.status);
            }else {
                participants.put(contact.id, createUserMetadata(contact));
                conMata.put(MD_PARTICIPANTS, (Metadata) participants);

            }
        }else{
            Metadata newParticipant = Metadata.newInstance();
            newParticipant.put(contact.id, createUserMetadata(contact));
            conMata.put(MD_PARTICIPANTS, (Metadata) newParticipant);
        }

        return conMata;
    }

    /**
     * The user must be listed. Fields absent from the entry come back as null. Group member
     * entries have no contact_id, so userId is null for them.
     */
    public static ConversationContact readConversationContactFromMetadata(Metadata metadata, String userId){
        ConversationContact conversationContact = new ConversationContact();
        Metadata participants = (Metadata) metadata.get(MD_PARTICIPANTS);
        Metadata participant = (Metadata) participants.get(userId);

        // Each field is cast to String, so an entry must hold strings or nulls.
        conversationContact.userId = (String) participant.get(MD_CONTACT_ID);
        conversationContact.location = (String) participant.get(MD_LOCATION);
        conversationContact.userName = (String) participant.get(MD_USER_NAME);
        conversationContact.fullName = (String) participant.get(MD_FULL_NAME);
        conversationContact.phone = (String) participant.get(MD_PHONE);
        conversationContact.avatar = (String) participant.get(MD_AVATAR);
        conversationContact.status = (String) participant.get(MD_STATUS);

        return conversationContact;
    }

    /**
     * False when the metadata has no participants map; otherwise true only if userId is a key in
     * it.
     */
    public static boolean isUserInMetadata(Metadata metadata, String userId){
        Metadata participants = (Metadata) metadata.get(MD_PARTICIPANTS);
        if(participants != null){
            return participants.containsKey(userId);
        }else{
            return false;
        }
    }

    /**
     * Returns null when there is no participants map, when it is empty, or when the user is not
     * listed. For a listed user with no location, String.valueOf returns the string "null"
     * instead.
     */
    public static String checkUserLocation(String userId, Metadata metadata){
        Metadata participants = (Metadata) metadata.get(MD_PARTICIPANTS);
        if(participants != null && !participants.isEmpty()){
            Metadata participant = (Metadata) participants.get(userId);
            if(participant != null){
                return String.valueOf(participant.get(MD_LOCATION));
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * For a group, there is one entry per member keyed by getUserID and localUser is ignored; a
     * repeated id keeps only the last member's entry. Otherwise there are two entries, and if both
     * ids are equal the remote entry overwrites the local one.
     */
    private static Metadata createMetadataParticipants(User localUser, ContactMetaData remoteUser){
        Metadata participants = Metadata.newInstance();
        if(remoteUser instanceof GroupConversation){
            Log.d("metadata", "size of group: " +  ((GroupConversation) remoteUser).getParticipants().size());
            for(ConversationContact conversationContact : ((GroupConversation) remoteUser).getParticipants()){
                Log.d("-----", "CC: " + conversationContact.getUserName() + " | id: "+ conversationContact.getUserID());

                participants.put(conversationContact.getUserID(), createGroupConversationContactMetadata(conversationContact));
            }
        }else{
            participants.put(localUser.id, createUserMetadata(localUser));
            participants.put(remoteUser.getUserID(), createConversationContactMetadata(remoteUser));
        }

        return participants;
    }

    /**
     * Copies the User fields as they are, nulls included, unlike the contact builders below.
     */
    private static Metadata createUserMetadata(User user){
        Metadata metadata = Metadata.newInstance();
        metadata.put(MD_AVATAR, user.avatar);
        metadata.put(MD_CONTACT_ID, user.id);
        metadata.put(MD_LOCATION, user.location);
        metadata.put(MD_USER_NAME, user.userName);
        metadata.put(MD_FULL_NAME, user.fullName);
        metadata.put(MD_PHONE, user.phone);
        metadata.put(MD_STATUS, user.status);
        return metadata;
    }



    /**
     * Every getter is passed through Utils.ensureNonNullStringObject with "" as the fallback.
     */
    private static Metadata createConversationContactMetadata(ContactMetaData conversationContact){
        Metadata metadata = Metadata.newInstance();
        metadata.put(MD_AVATAR, Utils.ensureNonNullStringObject(conversationContact.getAvatar(), ""));
        metadata.put(MD_CONTACT_ID, Utils.ensureNonNullStringObject(conversationContact.getUserID(), ""));
        metadata.put(MD_LOCATION, Utils.ensureNonNullStringObject(conversationContact.getLocation(), ""));
        metadata.put(MD_USER_NAME, Utils.ensureNonNullStringObject(conversationContact.getUserName(), ""));
        metadata.put(MD_FULL_NAME, Utils.ensureNonNullStringObject(conversationContact.getFullName(), ""));
        metadata.put(MD_PHONE, Utils.ensureNonNullStringObject(conversationContact.getPhoneNumber(), ""));
        metadata.put(MD_STATUS, Utils.ensureNonNullStringObject(conversationContact.getStatus(), ""));
        return metadata;
    }

    /**
     * Stores only avatar, username and full name. readConversationContactFromMetadata therefore
     * returns null for contact id, location, phone and status on these entries.
     */
    private static Metadata createGroupConversationContactMetadata(ContactMetaData conversationContact){
        Metadata metadata = Metadata.newInstance();
        metadata.put(MD_AVATAR, Utils.ensureNonNullStringObject(conversationContact.getAvatar(), ""));
        metadata.put(MD_USER_NAME, Utils.ensureNonNullStringObject(conversationContact.getUserName(), ""));
        metadata.put(MD_FULL_NAME, Utils.ensureNonNullStringObject(conversationContact.getFullName(), ""));
        return metadata;
    }
}

package com.fenranor.mobile.conversation;

import com.calroto.sdk.messaging.Metadata;

/**
 * One participant entry of a conversation's metadata. Built through the Builder.
 */
public class ChatParticipant {

    static final String MD_AVATAR = "avatar";
    static final String MD_CONTACT_ID = "contact_id";
    static final String MD_LOCATION = "location";
    static final String MD_USER_NAME = "username";
    static final String MD_FULL_NAME = "name";
    static final String MD_PHONE = "phone";
    static final String MD_STATUS = "status";

    private final String avatar;
    private final String contactId;
    private final String location;
    private final String userName;
    private final String fullName;
    private final String phone;
    private final String status;

    private ChatParticipant(Builder builder) {
        avatar = builder.avatar;
        contactId = builder.contactId;
        location = builder.location;
        userName = builder.userName;
        fullName = builder.fullName;
        phone = builder.phone;
        status = builder.status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContactId() {
        return contactId;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The entry as stored in the conversation metadata; missing values are stored as "".
     */
    public Metadata getMetaDataMap() {
        Metadata metadata = Metadata.newInstance();
        metadata.put(MD_AVATAR, emptyIfNull(avatar));
        metadata.put(MD_CONTACT_ID, emptyIfNull(contactId));
        metadata.put(MD_LOCATION, emptyIfNull(location));
        metadata.put(MD_USER_NAME, emptyIfNull(userName));
        metadata.put(MD_FULL_NAME, emptyIfNull(fullName));
        metadata.put(MD_PHONE, emptyIfNull(phone));
        metadata.put(MD_STATUS, emptyIfNull(status));
        return metadata;
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "ChatParticipant{contactId='" + contactId + "', userName='" + userName + "', fullName='"
                + fullName + "'}";
    }

    public static class Builder {
        private String avatar;
        private String contactId;
        private String location;
        private String userName;
        private String fullName;
        private String phone;
        private String status;

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setContactId(String contactId) {
            this.contactId = contactId;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setFullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public ChatParticipant build() {
            return new ChatParticipant(this);
        }
    }
}

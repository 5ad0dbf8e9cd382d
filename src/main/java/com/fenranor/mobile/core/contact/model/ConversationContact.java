/*
 * Holds one person's conversation entry. It is filled by Gson through the SerializedName keys or
 * rebuilt from a Parcel. Through Contact it shows the username as label and the last message as
 * secondary label. The same fields are exposed again through ContactMetaData. The Parcel
 * constructor reads fields in the order writeToParcel writes them, and the conversation type is
 * not written to the parcel. Instances sort case-insensitively by username.
 */
package com.fenranor.mobile.core.contact.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Conversation Contact information
 */
public class ConversationContact extends Contact implements Parcelable, ContactMetaData, Comparable<ConversationContact> {

    @SerializedName("uuid")
    public String userId;

    @SerializedName("conversationId")
    public String conversationId;

    @SerializedName("username")
    public String userName;

    @SerializedName("name")
    public String fullName;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("status")
    public String status;

    @SerializedName("location")
    public String location;

    @SerializedName("phone")
    public String phone;

    @SerializedName("timestamp")
    public Date timestamp;

    @SerializedName("lastMessage")
    public String lastMessage;

    @SerializedName("unreadMessagesAmount")
    public int unreadMessagesAmount;

    /**
     * Set to 53 by both constructors and left out of the parcel.
     */
    @SerializedName("conversationType")
    final public int type;

    /**
     * No-argument constructor, which Gson can use. It starts with type 53 and zero unread
     * messages.
     */
    public ConversationContact() {
        type = 53;
        unreadMessagesAmount = 0;
    }

    //  Public methods
    public String getUserId() {
        return userId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getPhone() {
        return phone;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getUnreadMessagesAmount() {
        return unreadMessagesAmount;
    }

    // Overrides
    @Override
    public ContactType getType() {
        return ContactType.conversation;
    }

    @Override
    public String getLabel() {
        return userName;
    }

    @Override
    public String getSecondaryLabel() {
        return lastMessage;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public String getAvatarUrl() {
        return avatar;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatar = avatarUrl;
    }

    @Override
    public int compareTo(ConversationContact other) {
        // Both userNames must be non-null. Case is ignored, so "bob" and "Bob" compare as 0.
        return this.userName.compareToIgnoreCase(other.userName);
    }

    // Parcelable block
    public static final Creator<ConversationContact> CREATOR = new ConversationContactCreator();

    /**
     * Reading is positional and must match writeToParcel field for field. Adding, removing or
     * reordering a field in one method without the other shifts every later value.
     */
    protected ConversationContact(Parcel in) {
        this.type = 53;
        this.userId = in.readString();
        this.conversationId = in.readString();
        this.userName = in.readString();
        this.fullName = in.readString();
        this.avatar = in.readString();
        this.status = in.readString();
        this.location = in.readString();
        this.phone = in.readString();
        // -1 marks a missing timestamp, matching the value writeToParcel writes for null.
        long timestamp = in.readLong();
        this.timestamp = timestamp == -1 ? null : new Date(timestamp);
        this.lastMessage = in.readString();
        this.unreadMessagesAmount = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.conversationId);
        dest.writeString(this.userName);
        dest.writeString(this.fullName);
        dest.writeString(this.avatar);
        dest.writeString(this.status);
        dest.writeString(this.location);
        dest.writeString(this.phone);
        // A long cannot hold null, so a null timestamp is encoded as -1.
        dest.writeLong(this.timestamp != null ? this.timestamp.getTime() : -1);
        dest.writeString(this.lastMessage);
        dest.writeInt(this.unreadMessagesAmount);
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getUserID() {
        return userId;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getFullName() {
        return fullName;
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public void updateLocation(String newLocation) {
        this.location = newLocation;
    }


    /**
     * Builds a multi-line dump of the ids, type and names. It starts with two newlines and ends
     * with an extra blank line.
     */
    public String getValues() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n\n");

        sb.append("USR ID").append(" = ").append(userId).append("\n");
        sb.append("CONVERSATION ID").append(" = ").append(conversationId).append("\n");
        sb.append("CONVERSATION TYPE").append(" = ").append(type).append("\n");
        sb.append("USER NAME").append(" = ").append(userName).append("\n");
        sb.append("FULL NAME").append(" = ").append(fullName).append("\n").append("\n");

        return sb.toString();
    }

    @Override
    public String toString() {
        return "ConversationContact{" +
                "userId='" + userId + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", userName='" + userName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", status='" + status + '\'' +
                ", location='" + location + '\'' +
                ", phone='" + phone + '\'' +
                ", timestamp=" + timestamp +
                ", lastMessage='" + lastMessage + '\'' +
                ", unreadMessagesAmount=" + unreadMessagesAmount +
                ", type=" + type +
                '}';
    }
}

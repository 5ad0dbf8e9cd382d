/*
 * Group chat modelled as a Contact whose label is its title. Through the Contact methods it gives
 * no timestamp, secondary label or avatar URL, even though it stores an avatar and a last-message
 * time. As ContactMetaData it returns null for the per-user fields and ignores location updates,
 * answering only getAvatar. All state is set through setters. conversationType is fixed at 54,
 * where ConversationContact uses 53.
 */
package com.fenranor.mobile.core.contact.model;

import java.util.Date;
import java.util.List;

public class GroupConversation extends Contact implements ContactMetaData {

    /**
     * Fixed group code, readable only through getConversationType.
     */
    final private int conversationType = 54;

    // Base data
    private String conversationId;

    // Configuration (params)
    private String title;

    private String adminId;

    private String avatar;

    private String lastMessageId;

    private Date lastMessageTimestamp;

    /**
     * Kept separately from participants. Nothing here keeps it equal to the list's size.
     */
    private int participantsCount;

    private int unreadMessages;

    /**
     * The list reference is stored and returned as given, so a caller's later changes to it show
     * here.
     */
    private List<ConversationContact> participants;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setLastMessageTimestamp(Date lastMessageTimestamp) {
        this.lastMessageTimestamp = lastMessageTimestamp;
    }

    @Override
    public String getUserID() {
        return null;
    }

    @Override
    public String getLocation() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getFullName() {
        return null;
    }

    @Override
    public String getPhoneNumber() {
        return null;
    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void updateLocation(String newLocation) {
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }

    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    public int getConversationType() {
        return conversationType;
    }

    public List<ConversationContact> getParticipants() {
        return participants;
    }

    public void setParticipants(List<ConversationContact> participants) {
        this.participants = participants;
    }

    @Override
    public Date getTimestamp() {
        // Returns null even when lastMessageTimestamp has been set.
        return null;
    }

    @Override
    public ContactType getType() {
        return ContactType.group;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public String getSecondaryLabel() {
        return null;
    }

    @Override
    public String getAvatarUrl() {
        // Returns null; the stored avatar is reachable only through getAvatar.
        return null;
    }

    @Override
    public String toString() {
        return "GroupConversation{" +
                "conversationId='" + conversationId + '\'' +
                ", title='" + title + '\'' +
                ", adminId='" + adminId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", participantsCount=" + participantsCount +
                ", unreadMessages=" + unreadMessages +
                ", conversationType=" + conversationType +
                '}';
    }
}

package com.calroto.sdk.conversation;

/**
 * A user taking part in a conversation.
 */
public class Participant {
    private final String userId;

    public Participant(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Participant && (userId == null ? ((Participant) o).userId == null : userId.equals(((Participant) o).userId));
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }

    @Override
    public String toString() {
        return "Participant " + userId;
    }
}

/*
 * Delivery states of a chat message, each with a fixed int code from 0 to 3 so that it can be
 * stored and looked up again.
 */
package com.fenranor.mobile.core.chat;

public enum ChatMessageStatus {

    pending(0),
    sent(1),
    delivered(2),
    read(3);

    int value;

    ChatMessageStatus(int value) {
        this.value = value;
    }

	public int getValue() {
		return value;
	}

    /**
     * Linear lookup by code. An unknown code returns null.
     */
    public static ChatMessageStatus getStatus(int id) {
        for (ChatMessageStatus type : values()) {
            if (type.getValue() == id) {
                return type;
            }
        }
        return null;
    }
}

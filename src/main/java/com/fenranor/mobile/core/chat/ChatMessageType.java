/*
 * Kinds of chat message, each with an int code from 0 to 15 and a visibility flag. All flags start
 * true.
 */
package com.fenranor.mobile.core.chat;

public enum ChatMessageType {

	text(0, true),
	location(1, true),
	sticker(2, true),
	picture(3, true),
	video(4, true),
	audio(5, true),
	pictureShot(6, true),
	videoRecord(7, true),
	audioRecord(8, true),
	loadMessages(9, true),
	groupInvite(10, true),
	groupParticipantAdd(11, true),
	groupParticipantRemove(12, true),
	groupEditName(13, true), 
	groupEditAvatar(14, true),
	tempvideo(15, true);

	int value;
	private boolean visible;

	ChatMessageType(int value, boolean visible) {
		this.value = value;
		this.visible = visible;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Linear lookup by code that returns null for unknown ids.
	 */
	public static ChatMessageType getType(int id) {
		for (ChatMessageType type : values()) {
			if (type.getValue() == id) {
				return type;
			}
		}
		return null;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The constants are shared across the app, so changing this flag affects every use of that
	 * type.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}

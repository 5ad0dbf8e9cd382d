/*
 * Gson maps the reply's "users" array into a list of conversation contacts, and toString prints
 * that list.
 */
package com.fenranor.mobile.core.client.response;

import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationContactsResponse {

	/**
	 * Gson leaves this null when the key is missing from the JSON.
	 */
	@SerializedName(value = "users")
	public List<ConversationContact> contacts;

	@Override
	public String toString() {
		return "ConversationContactsResponse{" + "contacts=" + contacts + '}';
	}
}

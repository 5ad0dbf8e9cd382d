/*
 * Subclasses Gson's TypeToken to keep the full ArrayList<ConversationContact> type at runtime, so
 * UpdateConversationContactsService can read its JSON extra back into that list.
 */
package com.fenranor.mobile.core.service;

import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Helper class for working with Gson
class ConversationContactListTypeToken extends
		TypeToken<ArrayList<ConversationContact>> {
	final UpdateConversationContactsService service;

	ConversationContactListTypeToken(UpdateConversationContactsService service) {
		this.service = service;
	}
}

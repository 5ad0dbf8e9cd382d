/*
 * Hands a list of ConversationContact objects to a background IntentService, writes it to the
 * contact table, then announces it inside the process. getServiceIntent turns the list into JSON
 * and stores it under a private extra key. onHandleIntent runs on the IntentService worker thread
 * and reads that same key back using the type token. It passes the list to ConversationContactDao,
 * then sends a local broadcast with action UPDATE_CONTACTS_INTENT carrying the list under
 * NEW_CONTACTS. Because the extra key is private, callers must start the service with the intent
 * built by getServiceIntent.
 */
package com.fenranor.mobile.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenranor.mobile.core.contact.dao.ConversationContactDao;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpdateConversationContactsService extends IntentService {
	
    public static final String UPDATE_CONTACTS_INTENT = "updateContactsIntent";

    public static final String NEW_CONTACTS = "newContacts";

    private static final String CONTACTS_JSON_STRING = "contactsJsonString";

    public static Intent getServiceIntent(Context context, List<ConversationContact> contacts) {
    	Gson gson = new Gson();
        String contactsJsonString = gson.toJson(contacts);
        Intent intent = new Intent(context, UpdateConversationContactsService.class);
        intent.putExtra(CONTACTS_JSON_STRING, contactsJsonString);
        return intent;
    }

    public UpdateConversationContactsService() {
        super("UpdateConversationContactsService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {

        // Step 1: Get Conversation Contact List from extras.
        String contactsJsonString = intent.getStringExtra(CONTACTS_JSON_STRING);
        Gson gson = new Gson();

        // Passing ArrayList.class would lose the element type to erasure. The TypeToken subclass
        // keeps ConversationContact, so Gson builds real contact objects rather than generic maps.
        Type conversationContactType = new ConversationContactListTypeToken(this).getType();
        ArrayList<ConversationContact> conversationContactsFromJsonList = gson.fromJson(contactsJsonString, conversationContactType);

        // Step 2: Update conversation contact table
        ConversationContactDao conversationContactDao = new ConversationContactDao(this);
        conversationContactDao.updateConversationContacts(conversationContactsFromJsonList);

        // Step 3: Broadcast the updated contacts locally.
        Intent broadcast = new Intent();
        broadcast.setAction(UPDATE_CONTACTS_INTENT);
        // This requires ConversationContact to be Parcelable. Receivers registered with
        // LocalBroadcastManager for UPDATE_CONTACTS_INTENT get the same list that was just
        // written.
        broadcast.putParcelableArrayListExtra(NEW_CONTACTS, conversationContactsFromJsonList);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(broadcast);
    }
}

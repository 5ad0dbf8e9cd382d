/*
 * A lazily created singleton runs two asynchronous contact flows and reports them to one optional
 * listener. contactsUpdate registers a local receiver for "ContactsUpdated" and starts the agenda
 * update service. synchronizeContacts fetches conversation contacts from the server. onSuccess
 * then registers a receiver for "updateContactsIntent" and starts a service with the fetched list.
 * Each receiver unregisters the instance stored in its manager field when its broadcast arrives,
 * then notifies the listener if there is one. The Context from the latest call is stored and
 * reused in onSuccess.
 */
package com.fenranor.mobile.core.contact;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.fenranor.mobile.core.client.Client;
import com.fenranor.mobile.core.client.ClientError;
import com.fenranor.mobile.core.client.GetConversationContactsClient;
import com.fenranor.mobile.core.client.response.ConversationContactsResponse;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.contact.service.UpdateAgendaContactsService;
import com.fenranor.mobile.core.service.UpdateConversationContactsService;

import java.util.ArrayList;

public class AgendaManager implements Client.OnClientResultListener<ConversationContactsResponse> {

	private static final String TAG = AgendaManager.class.getName();

	private static AgendaManager instance;

	/**
	 * This field is package-visible so the receivers can call it. It may be null, and every caller
	 * checks for null first.
	 */
	AgendaListener listener;

	/**
	 * Holds the Context from the latest contactsUpdate or synchronizeContacts call; onSuccess uses
	 * it to register the receiver and start the service.
	 */
	private Context context;

	/**
	 * Only setAgendaAsSynchronized changes this flag, and nothing here sets it back to false.
	 */
	private boolean agendaSyncWithServer = false;

	/**
	 * ContactsUpdateReceiver reads this field to unregister itself.
	 */
	ContactsUpdateReceiver finishReceiver;

	/**
	 * ContactsSyncReceiver reads this field to unregister itself.
	 */
	ContactsSyncReceiver updateContactsReceiver;

	private AgendaManager() {
	}

	public static AgendaManager getInstance() {
		if (instance == null) instance = new AgendaManager();

		return instance;
	}

	public boolean isAgendaSyncWithServer() {
		return agendaSyncWithServer;
	}

	public void setAgendaAsSynchronized() {
		this.agendaSyncWithServer = true;
	}

	public void contactsUpdate(Context context) {

		Log.d(TAG, "Retrieving contacts from agenda");

		this.context = context;
		finishReceiver = new ContactsUpdateReceiver(this);
		// The receiver is registered before the service starts, so the service's finish broadcast
		// cannot arrive before anyone is listening.
		LocalBroadcastManager.getInstance(context).registerReceiver(finishReceiver, new IntentFilter("ContactsUpdated"));
		context.startService(new Intent(context, UpdateAgendaContactsService.class));
	}

	public void synchronizeContacts(Context context) {

		Log.d(TAG, "Synchronizing Contacts");

		//Retrieves current user contacts from the server and synchronizes
		this.context = context;
		GetConversationContactsClient client = new GetConversationContactsClient(context);
		// The outcome arrives in this singleton's onSuccess or onFailure.
		client.setClientResultListener(this);
		client.executeAsync();
	}

	public void setListener(AgendaListener listener) {
		this.listener = listener;
	}

	public void removeListener() {
		this.listener = null;
	}

	@Override
	public void onSuccess(int statusCode, final ConversationContactsResponse result) {
		Log.d(TAG, "Entered onSuccess...");
		Log.d(TAG, "User retrieved from server: " + result.contacts.size());

		updateContactsReceiver = new ContactsSyncReceiver(this);

		// This registration happens before the service starts, so the "updateContactsIntent"
		// broadcast reaches the receiver, which passes the new contacts to the listener.
		LocalBroadcastManager.getInstance(context).registerReceiver(updateContactsReceiver, new IntentFilter("updateContactsIntent"));

		Log.d(TAG, result.contacts.toString());

		context.startService(
				UpdateConversationContactsService.getServiceIntent(context, result.contacts));
	}

	@Override
	public void onFailure(int statusCode, ClientError error) {
		Log.d(TAG, "Entered onFailure...");
		Log.e(TAG, "Error connecting server", error.exception);

		// Only failure is reported directly here; success reaches the listener later, through a
		// receiver, once the service has finished.
		if (listener != null) {
			listener.onContactsError();
		}
	}

	/**
	 * onContactsUpdated fires after the agenda service finishes, onContactsSynchronized carries
	 * the list from the sync broadcast, and onContactsError fires when the server call fails.
	 */
	public interface AgendaListener {

		void onContactsUpdated();

		void onContactsSynchronized(ArrayList<ConversationContact> newContacts);

		void onContactsError();

	}
}

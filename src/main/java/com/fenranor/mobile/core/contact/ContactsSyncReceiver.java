package com.fenranor.mobile.core.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenranor.mobile.core.contact.model.ConversationContact;

import java.util.ArrayList;

/**
 * One-shot receiver: it unregisters on the first broadcast, then passes newContacts to the
 * listener. That list is null if the extra is missing.
 */
class ContactsSyncReceiver extends BroadcastReceiver {

	final AgendaManager manager;

	ContactsSyncReceiver(AgendaManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(manager.updateContactsReceiver);
		if (manager.listener != null) {
			ArrayList<ConversationContact> result = intent.getParcelableArrayListExtra("newContacts");
			manager.listener.onContactsSynchronized(result);
		}
	}
}

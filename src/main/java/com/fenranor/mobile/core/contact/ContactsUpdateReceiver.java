package com.fenranor.mobile.core.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * One-shot receiver for ContactsUpdated: it unregisters on the first delivery and notifies the
 * listener if one is set.
 */
class ContactsUpdateReceiver extends BroadcastReceiver {

	final AgendaManager manager;

	ContactsUpdateReceiver(AgendaManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(manager.finishReceiver);
		if (manager.listener != null) {
			manager.listener.onContactsUpdated();
		}
	}
}

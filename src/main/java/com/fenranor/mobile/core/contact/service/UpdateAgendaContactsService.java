/*
 * Background worker that reloads the device's phone contacts through AgendaQueryHelper and passes
 * them to AgendaContactsDao.updateContacts. It then sends a local broadcast with action
 * "ContactsUpdated" so in-app listeners can refresh. IntentService handles each request on a
 * worker thread, one at a time.
 */
package com.fenranor.mobile.core.contact.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenranor.mobile.core.contact.AgendaQueryHelper;
import com.fenranor.mobile.core.contact.dao.AgendaContactsDao;
import com.fenranor.mobile.core.contact.model.AgendaContact;

import java.util.List;

public class UpdateAgendaContactsService extends IntentService {

    public static final String UPDATED_CONTACTS_INTENT = "ContactsUpdated";

    public UpdateAgendaContactsService() {
        // The action string also serves as the worker thread's name.
        super(UPDATED_CONTACTS_INTENT);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final AgendaQueryHelper contactsLoader = new AgendaQueryHelper(this);
        final List<AgendaContact> contacts = contactsLoader.getPhoneContacts();
        final AgendaContactsDao contactsDao	= new AgendaContactsDao(this);
        contactsDao.updateContacts(contacts);

        // Sent only after updateContacts returns, and delivered only within this app.
        final Intent updatedIntent = new Intent();
        updatedIntent.setAction(UPDATED_CONTACTS_INTENT);
        LocalBroadcastManager.getInstance(this).sendBroadcast(updatedIntent);
    }
}

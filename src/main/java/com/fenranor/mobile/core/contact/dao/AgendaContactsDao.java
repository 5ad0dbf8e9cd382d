/*
 * Stores agenda contacts and their phones through the app's content provider. updateContacts
 * clears both agenda tables and drops every new contact that shares a phone with a stored
 * conversation contact. It then bulk-inserts the remaining contacts and their phones.
 * getPhonesRequest turns every stored phone into a PhoneRequest using the SIM country, and
 * getContactPhones reads the phones of one contact id. Conversation contacts must already be
 * stored for the filter to catch them.
 */
package com.fenranor.mobile.core.contact.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.fenranor.mobile.core.bean.PhoneRequest;
import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.contact.model.AgendaContactPhone;
import com.fenranor.mobile.core.contact.model.ConversationContact;
import com.fenranor.mobile.core.database.DataContract;
import com.fenranor.mobile.core.database.cursor.AgendaContactCursorHelper;
import com.fenranor.mobile.core.database.cursor.AgendaContactPhoneCursorHelper;
import com.fenranor.mobile.core.database.cursor.ConversationContactCursorHelper;
import com.google.i18n.phonenumbers.NumberParseException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AgendaContactsDao {

	private final Context context;

	/**
	 * This helper is reused to read each conversation-contact row during filtering.
	 */
	private final ConversationContactCursorHelper conversationContactCursorHelper = new ConversationContactCursorHelper();

	public AgendaContactsDao(Context context) {
		this.context = context.getApplicationContext();
	}

	public void updateContacts(List<AgendaContact> newContacts) {
		ContentResolver contentResolver = this.context.getContentResolver();

		//Clears the stored agenda contacts and their phones
		contentResolver.delete(DataContract.getContentUri("agendaContact"), null, null);
		// Both tables are cleared first, so each call replaces the whole stored agenda instead of
		// merging into it.
		contentResolver.delete(DataContract.getContentUri("contactPhones"), null, null);

		//Removes contacts already on conversation contacts
		removeExistingLayerContacts(contentResolver, newContacts);

		// This insert runs after the filter, and the filter removes entries from the caller's list
		// itself, so removed contacts are not inserted.
		ContentValues[] valuesAgendaArray = new AgendaContactCursorHelper().setValuesArray(context, newContacts);
		contentResolver.bulkInsert(DataContract.getContentUri("agendaContact"), valuesAgendaArray);

		ContentValues[] valuesContactPhonesArray = new AgendaContactPhoneCursorHelper().setValuesContactArray(context, newContacts);
		contentResolver.bulkInsert(DataContract.getContentUri("contactPhones"), valuesContactPhonesArray);
	}

	/**
	 * newContacts must support Iterator.remove, and every contact in it must have a non-null
	 * phones list.
	 */
	private void removeExistingLayerContacts(ContentResolver contentResolver, List<AgendaContact> newContacts) {
		List<ConversationContact> layerContacts = new ArrayList<>();
		Cursor cursor = contentResolver.query(DataContract.getContentUri("conversationContact"), null, null, null, null);
		// moveToFirst guards the do-while, so an empty table adds nothing.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				layerContacts.add(conversationContactCursorHelper.readCursor(context, cursor));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}

		// The label lets the first matching phone jump straight to the next contact, so a contact
		// is removed at most once even when several of its phones match.
		contacts:
		for (Iterator<AgendaContact> itContacts = newContacts.iterator(); itContacts.hasNext(); ) {
			AgendaContact agdContact = itContacts.next();
			for (AgendaContactPhone contactPhone : agdContact.phones) {
				for (ConversationContact layerContact : layerContacts) {
					// The match is an exact string comparison, so both sides must use the same
					// number format.
					if ((contactPhone.phone.equals(layerContact.phone))) {
						itContacts.remove();
						continue contacts;
					}
				}
			}
		}
	}

	public List<PhoneRequest> getPhonesRequest() {

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the SIM country is used here; there is no locale fallback.
		String country = telephonyManager.getSimCountryIso().toUpperCase();

		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(DataContract.getContentUri("contactPhones"), null, null, null, null);

		AgendaContactPhoneCursorHelper cursorHelper = new AgendaContactPhoneCursorHelper();

		List<PhoneRequest> list = new ArrayList<>();

		// A new cursor sits before the first row, so moveToNext visits every row.
		while (cursor.moveToNext()) {
			try {
				// A phone that PhoneRequest cannot parse is skipped.
				list.add(new PhoneRequest(cursorHelper.readCursor(context, cursor), country));
			} catch (NumberParseException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return list;
	}

	public List<AgendaContactPhone> getContactPhones(int contactId) {

		AgendaContactPhoneCursorHelper cursorHelper = new AgendaContactPhoneCursorHelper();
		List<AgendaContactPhone> contactPhones = new ArrayList<>();

		ContentResolver contentResolver = context.getContentResolver();

		// The contact id is passed as a bound selection argument.
		Cursor cursor = contentResolver.query(
				DataContract.getContentUri("contactPhones"),
				null,
				"contactId=?",
				new String[] { String.valueOf(contactId) },
				null);

		while (cursor.moveToNext()) {
			contactPhones.add(cursorHelper.readCursor(context, cursor));
		}

		cursor.close();

		return contactPhones;
	}

}

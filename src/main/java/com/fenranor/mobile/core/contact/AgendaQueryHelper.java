/*
 * Reads the device contacts database and returns the contacts that have a display name and at
 * least one phone other than the user's own. Rows come from ContactsContract.Data ordered by
 * contact id and are grouped as they arrive: when the id changes, a new AgendaContact starts, and
 * its name, phone and photo rows fill it in. Phones are parsed with libphonenumber against the SIM
 * country, or the locale country if that is empty, then formatted in international form with
 * spaces and hyphens removed. The list is sorted by AgendaContact's natural order. It is empty
 * when the contacts permission is missing or the query returns no cursor.
 */
package com.fenranor.mobile.core.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenranor.mobile.core.contact.model.AgendaContact;
import com.fenranor.mobile.core.contact.model.AgendaContactPhone;
import com.fenranor.mobile.core.identity.UserProfile;
import com.fenranor.mobile.core.util.PermissionUtil;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static android.Manifest.permission.READ_CONTACTS;

public class AgendaQueryHelper {

	/**
	 * The application context is stored, so keeping this helper does not hold an activity in
	 * memory.
	 */
	private final Context context;

	private final ContentResolver contentResolver;

	public AgendaQueryHelper(Context context) {

		//Application context
		this.context = context.getApplicationContext();
		this.contentResolver = this.context.getContentResolver();
	}

	/**
	 * The numbered notes are positions only; the loop finds columns by name with getColumnIndex.
	 */
	private static final String[] CONTACT_DETAIL_PROJECTION = {
			ContactsContract.Data.CONTACT_ID, //0
			ContactsContract.CommonDataKinds.Phone.MIMETYPE, //1
			ContactsContract.Data.DATA1, //2
			ContactsContract.CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI, //3
			ContactsContract.CommonDataKinds.Phone.NUMBER, //4
			ContactsContract.CommonDataKinds.Phone.NUMBER,  }; //5

	public List<AgendaContact> getPhoneContacts() {

		// This list stays empty when the permission is missing or the query gives no cursor.
		List<AgendaContact> msisdnList = new ArrayList<>();

		Cursor cursor = null;

		if (PermissionUtil.checkSelfPermission(READ_CONTACTS, context)) {
			// Sorting by CONTACT_ID keeps all rows of one contact next to each other, and the
			// grouping loop depends on that.
			cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
					CONTACT_DETAIL_PROJECTION, null, null, ContactsContract.Data.CONTACT_ID);
		}

		if (cursor != null) {

			long time = System.currentTimeMillis();

			final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

			//Gets country from Sim. For cases where sim is not available gets country from system locale.
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// libphonenumber expects upper-case region codes, so "gb" becomes "GB".
			String country = telephonyManager.getSimCountryIso().toUpperCase();
			if (TextUtils.isEmpty(country)) country = Locale.getDefault().getCountry();

			final int contactIdIndex = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
			final int mimeTypeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE);
			// DATA1 holds the display name on name rows and the number on phone rows, so nameIndex
			// and phoneIndex point at the same column.
			final int nameIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
			final int phoneIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);
			final int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			final int thumbIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Contactables.PHOTO_THUMBNAIL_URI);

			// Keyed by contact id; a contact is added only when its first kept phone is added.
			Map<Integer, AgendaContact> map = new HashMap<>();

			AgendaContact agendaContact = null;

			cursor.moveToFirst();
			for (; ! cursor.isAfterLast(); cursor.moveToNext()) {

				String mimeType = cursor.getString(mimeTypeIndex);

				final int contactId = cursor.getInt(contactIdIndex);

				// A new id means the previous contact's rows are finished. For example, ids 7, 7,
				// 9 build contact 7 from two rows and start contact 9 on the third.
				if (agendaContact == null || agendaContact.id != contactId) {

					// The finished contact is dropped if it lacks a name or a phone. A contact
					// with no phones was never put in the map, so in that case the remove changes
					// nothing.
					if (agendaContact != null && (
							agendaContact.displayName == null
									|| agendaContact.phones == null || agendaContact.phones.size() == 0)) {
						map.remove(agendaContact.id);
					}

					agendaContact =  new AgendaContact();
					agendaContact.id = contactId;
				}

				if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {

					agendaContact.displayName = cursor.getString(nameIndex);
				} else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
					try {

						AgendaContactPhone phone = new AgendaContactPhone();
						phone.contactId = agendaContact.id;

						// The country is used only for numbers without a leading +. A London
						// number formats as "+44 20 7946 0000" and becomes "+442079460000" once
						// the spaces are removed.
						phone.phone = phoneNumberUtil.format(
								phoneNumberUtil.parse(cursor.getString(phoneIndex), country), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
								.replace(" ", "");

						phone.phone = phone.phone.replace("-", "");

						// The user's stored phone must be non-empty, or no phone is kept at all.
						// Because & does not short-circuit, loadCredentials runs even when the
						// formatted phone is empty.
						if (!TextUtils.isEmpty(phone.phone) & !TextUtils.isEmpty(
								UserProfile.getInstance().loadCredentials(context).phone)) {

							// The user's own number is skipped by exact string comparison with the
							// profile phone.
							if (!phone.phone.equals(UserProfile.getInstance().getProfile().phone)) {
								// The first kept phone creates the list and registers the contact
								// in the map.
								if (agendaContact.phones == null) {
									agendaContact.phones = new ArrayList<>();
									map.put(agendaContact.id, agendaContact);
								}

								agendaContact.phones.add(phone);
							}
						}
					} catch (NumberParseException e) {
						// An unparsable number is skipped, and the contact keeps its other phones.
						e.printStackTrace();
					}
				} else if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
					// Photo rows supply only the thumbnail URI.
					agendaContact.photoUri = cursor.getString(thumbIndex);
				}
			}

			cursor.close();

			time = time - System.currentTimeMillis();

			// This filter runs again because the last contact never passes through the id-change
			// check.
			for (AgendaContact contact : map.values()) {

				if (contact.phones != null && contact.displayName != null) {
					if (contact.phones.size() > 0) {
						msisdnList.add(contact);
					}
				}
			}

			// Sorting uses AgendaContact's compareTo.
			Collections.sort(msisdnList);
		}

		return msisdnList;
	}

}

/*
 * Maps a decoded contact card onto a ContactsContract Insert intent and starts it, so the user
 * confirms the save in the contacts app. Single values go in as extras and are skipped when null
 * or empty. Phones and e-mails fill up to three slots, each typed when its label is recognised.
 * Fields with no extra of their own ride along as data rows.
 */
package com.google.zxing.client.android;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Intents.Insert;

import java.util.ArrayList;
import java.util.Locale;

/** Opens the contacts app's "new contact" screen filled with a scanned card's fields. */
final class ContactSaver {

	/**
	 * Parallel arrays: index i of a key array pairs with index i of its type-key array, which is
	 * how putAll fills the first, second and third phone or e-mail.
	 */
	private static final String[] PHONE_KEYS = { Insert.PHONE, Insert.SECONDARY_PHONE, Insert.TERTIARY_PHONE };
	private static final String[] PHONE_TYPE_KEYS = { Insert.PHONE_TYPE, Insert.SECONDARY_PHONE_TYPE,
			Insert.TERTIARY_PHONE_TYPE };
	private static final String[] EMAIL_KEYS = { Insert.EMAIL, Insert.SECONDARY_EMAIL, Insert.TERTIARY_EMAIL };
	private static final String[] EMAIL_TYPE_KEYS = { Insert.EMAIL_TYPE, Insert.SECONDARY_EMAIL_TYPE,
			Insert.TERTIARY_EMAIL_TYPE };

	private final Context context;

	ContactSaver(Context context) {
		this.context = context;
	}

	void addContact(String[] names, String[] nicknames, String pronunciation, String[] phoneNumbers,
			String[] phoneTypes, String[] emails, String[] emailTypes, String note, String instantMessenger,
			String address, String addressType, String org, String title, String[] urls, String birthday,
			String[] geo) {
		Intent intent = new Intent(Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
		// Only the first name becomes the contact's name; a null names array leaves it unset.
		putExtra(intent, Insert.NAME, names == null ? null : names[0]);
		putExtra(intent, Insert.PHONETIC_NAME, pronunciation);
		putAll(intent, PHONE_KEYS, PHONE_TYPE_KEYS, phoneNumbers, phoneTypes,
				Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_MOBILE);
		putAll(intent, EMAIL_KEYS, EMAIL_TYPE_KEYS, emails, emailTypes,
				Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_MOBILE);
		putExtra(intent, Insert.IM_HANDLE, instantMessenger);
		putExtra(intent, Insert.POSTAL, address);
		// Passing -1 as the mobile type makes a label such as CELL give -1 too, so only HOME or
		// WORK sets POSTAL_TYPE.
		int postalType = type(addressType, StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK, -1);
		if (postalType >= 0) {
			intent.putExtra(Insert.POSTAL_TYPE, postalType);
		}
		putExtra(intent, Insert.COMPANY, org);
		putExtra(intent, Insert.JOB_TITLE, title);
		StringBuilder notes = new StringBuilder(note == null ? "" : note);
		// Coordinates are appended only when both are present, after a line break if there is a
		// note: note "Met at fair" with geo {"31.2","121.5"} gives "Met at fair\n31.2,121.5".
		if (geo != null && geo.length >= 2) {
			notes.append(notes.length() > 0 ? "\n" : "").append(geo[0]).append(',').append(geo[1]);
		}
		putExtra(intent, Insert.NOTES, notes.toString());

		// Nicknames, web sites and the birthday have no extra of their own: they go in as data rows.
		ArrayList<ContentValues> data = new ArrayList<ContentValues>();
		if (nicknames != null) {
			for (String nickname : nicknames) {
				ContentValues row = row(Nickname.CONTENT_ITEM_TYPE);
				row.put(Nickname.NAME, nickname);
				data.add(row);
			}
		}
		if (urls != null) {
			for (String url : urls) {
				ContentValues row = row(Website.CONTENT_ITEM_TYPE);
				row.put(Website.URL, url);
				data.add(row);
			}
		}
		if (birthday != null) {
			ContentValues row = row(Event.CONTENT_ITEM_TYPE);
			row.put(Event.TYPE, Event.TYPE_BIRTHDAY);
			row.put(Event.START_DATE, birthday);
			data.add(row);
		}
		if (!data.isEmpty()) {
			intent.putParcelableArrayListExtra(Insert.DATA, data);
		}
		context.startActivity(intent);
	}

	private static ContentValues row(String mimeType) {
		ContentValues row = new ContentValues();
		row.put(ContactsContract.Data.MIMETYPE, mimeType);
		return row;
	}

	/** Up to three values under the given keys, each with its type where the card names one. */
	private static void putAll(Intent intent, String[] keys, String[] typeKeys, String[] values, String[] types,
			int home, int work, int mobile) {
		if (values == null) {
			return;
		}
		// Values beyond the third are dropped because there are only three key slots; a missing or
		// shorter types array just leaves those slots untyped.
		for (int i = 0; i < values.length && i < keys.length; i++) {
			putExtra(intent, keys[i], values[i]);
			int type = types == null || i >= types.length ? -1 : type(types[i], home, work, mobile);
			if (type >= 0) {
				intent.putExtra(typeKeys[i], type);
			}
		}
	}

	/** A card's type label (such as HOME, WORK, CELL) as the contacts type, -1 when unknown. */
	private static int type(String label, int home, int work, int mobile) {
		if (label == null) {
			return -1;
		}
		// CELL and MOBILE are checked first, so a label such as "HOME CELL" counts as mobile;
		// Locale.ENGLISH keeps the upper-casing independent of the device language.
		String upper = label.toUpperCase(Locale.ENGLISH);
		if (upper.contains("CELL") || upper.contains("MOBILE")) {
			return mobile;
		}
		return upper.contains("HOME") ? home : upper.contains("WORK") ? work : -1;
	}

	private static void putExtra(Intent intent, String key, String value) {
		// An empty value is treated like null, so blank card fields add no extra to the intent.
		if (value != null && value.length() > 0) {
			intent.putExtra(key, value);
		}
	}
}

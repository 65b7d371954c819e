/*
 * Shows the contact card from the DecodeActivity's parsed result as title and value rows, and
 * saves it to the contacts on a button click. onCreate reads the result from the activity, so it
 * must be an AddressBookParsedResult. onCreateView then adds one row for each field that is
 * present, and multi-valued fields show only their first value.
 */
package com.google.zxing.client.android;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.app.R;

import com.google.zxing.client.result.AddressBookParsedResult;

public class MecardFragment extends Fragment {

	private AddressBookParsedResult result;

	/**
	 * Inflates one row unattached so its layout params come from the parent, then appends it; the
	 * call order therefore fixes the display order.
	 */
	private void addItem(LinearLayout parent, LayoutInflater inflater,
			String title, String content) {
		View item = inflater.inflate(R.layout.mecard_item, parent, false);
		((TextView) item.findViewById(R.id.card_item_title)).setText(title);
		((TextView) item.findViewById(R.id.card_item_content)).setText(content);
		parent.addView(item);
	}

	/**
	 * Passes the card fields to ContactSaver; of addresses and address types only the first entry
	 * is passed, or null when the array itself is null.
	 */
	protected void saveContact() {
		ContactSaver saver = new ContactSaver(getActivity());
		saver.addContact(result.getNames(), result.getNicknames(), result.getPronunciation(),
				result.getPhoneNumbers(), result.getPhoneTypes(), result.getEmails(), result.getEmailTypes(),
				result.getNote(), result.getInstantMessenger(),
				result.getAddresses() == null ? null : result.getAddresses()[0],
				result.getAddressTypes() == null ? null : result.getAddressTypes()[0], result.getOrg(),
				result.getTitle(), result.getURLs(), result.getBirthday(), result.getGeo());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mecard, container, false);
		view.findViewById(R.id.add_contact).setOnClickListener(
				new AddContactClickListener(this));

		LinearLayout body = (LinearLayout) view.findViewById(R.id.body);
		Resources res = getResources();

		// An array field shows a row only when it is non-null and non-empty, and only its first
		// element; two phone numbers give one Phone row with the first.
		String[] test1 = result.getNames();
		if (test1 != null && test1.length > 0) {
			addItem(body, inflater, res.getString(R.string.name), test1[0]);
		}
		String[] names = result.getNicknames();
		if (names != null && names.length > 0) {
			addItem(body, inflater, res.getString(R.string.nickname), names[0]);
		}

		String org = result.getOrg();
		// A string field is skipped when it is null or empty, since TextUtils.isEmpty treats both
		// alike.
		if (!TextUtils.isEmpty(org)) {
			addItem(body, inflater, res.getString(R.string.org), org);
		}

		String title = result.getTitle();
		if (!TextUtils.isEmpty(title)) {
			addItem(body, inflater, res.getString(R.string.title), title);
		}

		String[] phones = result.getPhoneNumbers();
		if (phones != null && phones.length > 0) {
			addItem(body, inflater, res.getString(R.string.phone), phones[0]);
		}

		String[] emails = result.getEmails();
		if (emails != null && emails.length > 0) {
			addItem(body, inflater, res.getString(R.string.email), emails[0]);
		}

		String[] urls = result.getURLs();
		if (urls != null && urls.length > 0) {
			addItem(body, inflater, res.getString(R.string.url), urls[0]);
		}

		String[] addresses = result.getAddresses();
		if (addresses != null && addresses.length > 0) {
			addItem(body, inflater, res.getString(R.string.address),
					addresses[0]);
		}

		String birthday = result.getBirthday();
		if (!TextUtils.isEmpty(birthday)) {
			addItem(body, inflater, res.getString(R.string.birthday_label),
					birthday);
		}

		String note = result.getNote();
		if (!TextUtils.isEmpty(note)) {
			addItem(body, inflater, res.getString(R.string.note), note);
		}

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a DecodeActivity holding an address-book result, or the casts throw;
		// onCreate runs before onCreateView, so the result is set before any rows are built.
		this.result = (AddressBookParsedResult) ((DecodeActivity) getActivity()).getParsedResult();
	}
}

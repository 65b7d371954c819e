/*
 * Forwards a click on the view it is attached to into the contact fragment's saveContact call.
 */
package com.google.zxing.client.android;

import android.view.View;

class AddContactClickListener implements View.OnClickListener {

	final MecardFragment fragment;

	AddContactClickListener(MecardFragment mecardFragment) {
		fragment = mecardFragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.saveContact();
	}

}

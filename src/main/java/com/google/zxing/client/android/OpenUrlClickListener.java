/*
 * On click, asks the DecodeActivity to open the URI of the fragment's result, read from its result
 * field at click time.
 */
package com.google.zxing.client.android;

import android.view.View;

class OpenUrlClickListener implements View.OnClickListener {
	final UrlResultFragment fragment;
	private final DecodeActivity activity;

	OpenUrlClickListener(UrlResultFragment fragment, DecodeActivity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openUrl(fragment.result.getURI());
	}
}

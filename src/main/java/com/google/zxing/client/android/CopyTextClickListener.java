/*
 * On click, copies the scanned result's display text, trimmed of surrounding whitespace, to the
 * system clipboard and shows a short confirmation toast.
 */
package com.google.zxing.client.android;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.app.R;

import com.google.zxing.client.result.ParsedResult;

class CopyTextClickListener implements View.OnClickListener {
	final TextResultFragment fragment;
	private final DecodeActivity activity;
	private final ParsedResult result;

	CopyTextClickListener(TextResultFragment fragment,
			DecodeActivity activity, ParsedResult result) {
		this.fragment = fragment;
		this.activity = activity;
		this.result = result;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// ClipData and the content ClipboardManager exist only from Honeycomb (API 11) on; on
		// older versions the click does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager cm = (android.content.ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText("", result.getDisplayResult().trim());
			cm.setPrimaryClip(data);
			// The toast text comes from the fragment's resources, so the fragment must still be
			// attached when the button is clicked.
			Toast.makeText(activity,
					fragment.getResources().getString(R.string.copy_text_tips),
					Toast.LENGTH_SHORT).show();
		}
	}
}

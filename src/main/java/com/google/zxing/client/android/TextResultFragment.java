/*
 * Displays the DecodeActivity's parsed result as plain text and wires the copy button to
 * CopyTextClickListener with that same result object. The host activity must be a DecodeActivity.
 */
package com.google.zxing.client.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.app.R;

import com.google.zxing.client.result.ParsedResult;

public class TextResultFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DecodeActivity activity = (DecodeActivity) getActivity();
		ParsedResult result = activity.getParsedResult();

		View view = inflater.inflate(R.layout.fragment_text, container, false);

		((TextView) view.findViewById(R.id.text)).setText(result.getDisplayResult());
		// The listener keeps this result object, so the copied text matches the text shown above,
		// apart from trimming.
		view.findViewById(R.id.copy_text).setOnClickListener(
				new CopyTextClickListener(this, activity, result));
		return view;
	}
}

/*
 * Shows the URI of the DecodeActivity's parsed result and opens it through the activity when the
 * open button is clicked.
 */
package com.google.zxing.client.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.app.R;

import com.google.zxing.client.result.URIParsedResult;

public class UrlResultFragment extends Fragment {

	/**
	 * Package-visible so OpenUrlClickListener can read it at click time; it is null until
	 * onCreateView runs.
	 */
	URIParsedResult result;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DecodeActivity activity = (DecodeActivity) getActivity();
		// The cast requires the parsed result to be a URIParsedResult.
		result = (URIParsedResult) activity.getParsedResult();

		View view = inflater.inflate(R.layout.fragment_url, container, false);

		((TextView)view.findViewById(R.id.url)).setText(result.getURI());
		view.findViewById(R.id.open_url).setOnClickListener(new OpenUrlClickListener(this,activity));
		return view;
	}
}

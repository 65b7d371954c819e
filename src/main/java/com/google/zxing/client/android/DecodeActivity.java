package com.google.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.norvevik.app.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Shows a scanned code (extras "text" and "format", from CaptureActivity): a URL with an "open"
 * button, a contact card or plain text; an opened URL loads in a BrowserFragment.
 */
public class DecodeActivity extends FragmentActivity {

	private ParsedResult parsedResult;
	private View progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Parsed first: restored fragments ask for it from super.onCreate on.
		Intent intent = getIntent();
		parsedResult = ResultParser.parseResult(new Result(intent.getStringExtra("text"), null, null,
				BarcodeFormat.valueOf(intent.getStringExtra("format"))));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decode);
		progress = findViewById(R.id.progress);
		if (savedInstanceState == null) {
			Fragment fragment;
			switch (parsedResult.getType()) {
			case URI:
				fragment = new UrlResultFragment();
				break;
			case ADDRESSBOOK:
				fragment = new MecardFragment();
				break;
			default:
				fragment = new TextResultFragment();
			}
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	public ParsedResult getParsedResult() {
		return parsedResult;
	}

	/** Loads the url in the browser fragment; back returns to the result. */
	public void openUrl(String url) {
		BrowserFragment browser = new BrowserFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		browser.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.container, browser)
				.addToBackStack(null).commit();
	}

	public void onPageLoadStarted() {
		progress.setVisibility(View.VISIBLE);
	}

	public void onPageLoadFinished() {
		progress.setVisibility(View.GONE);
	}
}

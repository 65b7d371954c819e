/*
 * When loading ends with error 0, logs and opens the grade URL now held by the fragment's shop
 * service. Other error codes do nothing.
 */
package cn.norvevik.cw.ui.more;

import android.util.Log;

import cn.norvevik.cw.service.EmptyCallback;

class UrlUpdateCallback extends EmptyCallback {

	final MoreFragment fragment;

	UrlUpdateCallback(MoreFragment moreFragment) {
		fragment = moreFragment;
	}

	@Override
	public void onFinish(int error) {
		if (error == 0) {
			Log.d("MoreFragment", "MoreFragment gradurl: " + fragment.shopService.getGradeUrl());
			fragment.openUrl(fragment.shopService.getGradeUrl());
		}
	}
}

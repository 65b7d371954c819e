/*
 * Reports the outcome of Sina authorization on WeiboBindActivity. Both paths refresh the bind
 * state first, then show a toast built from the platform name followed by the result message.
 */
package cn.norvevik.cw.ui.share;

import android.util.Log;

import cn.norvevik.app.R;

class SinaBindCallback implements ShareCallback {
	final WeiboBindActivity activity;

	SinaBindCallback(WeiboBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.refreshBindState();
		String weibo = activity.getResources().getString(R.string.sina_weibo);
		String succ = activity.getResources().getString(R.string.msg_oauth_success);
		activity.showToast(weibo + succ);
	}

	@Override
	public void onFailure(String errMsg) {
		activity.refreshBindState();
		String weibo = activity.getResources().getString(R.string.sina_weibo);
		String fail = activity.getResources().getString(R.string.msg_oauth_fail);
		activity.showToast(weibo + fail);
		// Only the failure path logs, appending the error text to the toast message.
		Log.e(WeiboBindActivity.TAG, weibo + fail + errMsg);
	}
}

/*
 * Handles the photo screen's buttons: back finishes the activity, and the left and right buttons
 * call createCloseListener with true and false respectively.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.app.R;

class EnvironmentClickListener implements View.OnClickListener {

	final ShopEnvironmentActivity activity;

	EnvironmentClickListener(ShopEnvironmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			activity.finish();
		}
			break;
		case R.id.left_btn: {
			activity.createCloseListener(true);
		}
			break;
		case R.id.right_btn: {
			activity.createCloseListener(false);
		}
			break;
		}
	}

}

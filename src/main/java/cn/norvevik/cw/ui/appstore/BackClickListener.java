/*
 * Handles clicks on the recommend screen's back button. A click on the view with id back closes
 * the owning RecommendActivity, and any other id is ignored.
 */
package cn.norvevik.cw.ui.appstore;

import android.view.View;

import cn.norvevik.app.R;

class BackClickListener implements View.OnClickListener {
	final RecommendActivity activity;

	BackClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			activity.finish();
			break;
		}

	}

}

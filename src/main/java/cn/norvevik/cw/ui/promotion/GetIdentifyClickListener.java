package cn.norvevik.cw.ui.promotion;

import android.view.View;

import cn.norvevik.app.R;

/**
 * Handles only the close and submit buttons of the identify-code screen. Clicks from any other
 * view id are ignored.
 */
class GetIdentifyClickListener implements View.OnClickListener {

	/** The activity. */
	final GetIdentifyCodeActivity activity;

	/**
	 * Instantiates a new identify click listener.
	 * 
	 * @param activity
	 *            the activity
	 */
	GetIdentifyClickListener(GetIdentifyCodeActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_identify_close_btn:
			activity.finish();
			break;
		case R.id.get_promotion:
			activity.submitIdentifyCode();
			break;
		}
	}
}

/*
 * Click handler that passes any click on its attached view to the stored activity's closeActivity
 * method.
 */
package cn.norvevik.cw.ui.more;

import android.view.View;

class GuaranteeClickListener implements View.OnClickListener {

	/**
	 * Set once in the constructor; the same activity receives every click.
	 */
	final GuaranteeActivity activity;

	GuaranteeClickListener(GuaranteeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}

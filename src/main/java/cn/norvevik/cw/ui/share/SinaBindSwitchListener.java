/*
 * Maps the Sina bind switch to actions: turning it on starts authorization with the activity's
 * Sina callback, and turning it off calls unbindSina.
 */
package cn.norvevik.cw.ui.share;

import android.widget.CompoundButton;

class SinaBindSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final WeiboBindActivity activity;

	SinaBindSwitchListener(WeiboBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.sinaAuth.authorize(activity.sinaCallback);
		} else {

			activity.unbindSina();
		}
	}
}

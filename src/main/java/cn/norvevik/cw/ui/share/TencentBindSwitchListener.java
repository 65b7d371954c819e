/*
 * Maps the Tencent bind switch to actions: checking it starts authorization with the activity's
 * Tencent callback, and unchecking it calls unbindTencent.
 */
package cn.norvevik.cw.ui.share;

import android.widget.CompoundButton;

class TencentBindSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final WeiboBindActivity activity;

	TencentBindSwitchListener(WeiboBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.tencentAuth.authorize(activity.tencentCallback);
		} else {
			activity.unbindTencent();
		}
	}
}

/*
 * Refreshes the fragment's update state after the base callback's onFinish, but only when the
 * error code is 0.
 */
package cn.norvevik.cw.ui.more;

import cn.norvevik.cw.service.EmptyCallback;

class UpdateCallback extends EmptyCallback {

	final MoreFragment fragment;

	UpdateCallback(MoreFragment moreFragment) {
		fragment = moreFragment;
	}

	@Override
	public void onFinish(int error) {
		super.onFinish(error);

		if (error == 0) {
			fragment.refreshUpdateState();
		}
	}

}

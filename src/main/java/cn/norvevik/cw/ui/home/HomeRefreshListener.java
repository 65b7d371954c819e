/*
 * When a refresh finishes, whatever its result code, shows the banner only if the fragment is
 * visible or resumed.
 */
package cn.norvevik.cw.ui.home;

import cn.norvevik.cw.service.EmptyCallback;

class HomeRefreshListener extends EmptyCallback {
	final HomeFragment fragment;

	HomeRefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish(int result) {
		if (fragment.isVisible() || fragment.isResumed()) {
			fragment.showBanner();
		}
	}
}

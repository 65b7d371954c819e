package cn.norvevik.cw.ui.home;

import cn.norvevik.cw.service.home.PosterService.LoadingState;

class HomeLoadChecker implements Runnable {
	final HomeFragment fragment;

	HomeLoadChecker(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The banner is shown only when loading has finished and isVisible() or isResumed() holds; in any other
		// loading state, a load is started instead.
		if (HomeFragment.posterService.loadingState == LoadingState.FINISHED) {
			if (fragment.isVisible() || fragment.isResumed()) {
				fragment.showBanner();
			}
		} else {
			fragment.loadPosters();
		}
	}
}

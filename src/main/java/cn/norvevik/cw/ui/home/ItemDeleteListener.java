package cn.norvevik.cw.ui.home;

import cn.norvevik.component.OnPositionClickListener;

class ItemDeleteListener implements OnPositionClickListener {
	final HomeFragment fragment;

	ItemDeleteListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Forwards the tapped position unchanged to openBannerLink.
	 */
	@Override
	public void onClick(int position) {
		fragment.openBannerLink(position);
	}
}

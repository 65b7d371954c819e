/*
 * Passes a clicked position unchanged to the home fragment's openBannerLink.
 */
package cn.norvevik.cw.ui.home;

import cn.norvevik.component.OnItemClickListener;

class ItemDeleteListener implements OnItemClickListener {
	final HomeFragment fragment;

	ItemDeleteListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(int position) {
		fragment.openBannerLink(position);
	}
}

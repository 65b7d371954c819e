/*
 * Passes a gallery item click, by its index, to RecommendActivity.openItemLink.
 */
package cn.norvevik.cw.ui.appstore;

import cn.norvevik.component.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
	final RecommendActivity activity;

	ItemClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int index) {
		activity.openItemLink(index);
	}

}

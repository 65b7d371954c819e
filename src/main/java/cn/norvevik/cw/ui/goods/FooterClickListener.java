/*
 * Clicking the footer empties the list view, then asks the host activity, cast to
 * SearchHistoryCallback, to clear history.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final SearchHistoryFragment owner;
	
	FooterClickListener(SearchHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.listView.setAdapter(null);
		((SearchHistoryCallback) owner.getActivity()).clearHistory();
	}

}

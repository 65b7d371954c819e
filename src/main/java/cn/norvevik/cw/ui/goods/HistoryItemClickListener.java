/*
 * Runs a search for the tapped history keyword through the host activity cast to
 * SearchHistoryCallback; the position indexes owner.history directly.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final SearchHistoryFragment owner;
	
	HistoryItemClickListener(SearchHistoryFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((SearchHistoryCallback) owner.getActivity()).search(owner.history[position]);
	}

}

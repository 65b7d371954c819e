package cn.norvevik.component;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View> {
	@Override
	public int compare(View lhs, View rhs) {
		final PagerLayoutParams llp = (PagerLayoutParams) lhs
				.getLayoutParams();
		final PagerLayoutParams rlp = (PagerLayoutParams) rhs
				.getLayoutParams();
		// Decor views always sort after non-decor views; otherwise order is ascending adapter
		// position.
		if (llp.isDecor != rlp.isDecor)
			return llp.isDecor ? 1 : -1;
		return llp.position - rlp.position;
	}
}

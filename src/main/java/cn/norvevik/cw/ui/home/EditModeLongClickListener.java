/*
 * Starts grid edit mode on a long press and shows the pressed item's delete icon when its position
 * allows removal.
 */
package cn.norvevik.cw.ui.home;

import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.app.R;

class EditModeLongClickListener implements AdapterView.OnItemLongClickListener {
	final HomeFragment fragment;

	EditModeLongClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// With six or fewer items the editable flag stays off, so rebinding keeps every delete
		// icon hidden.
		if (fragment.gridAdapter.getCount() > 6) {
			fragment.gridAdapter.editable = true;
		}
		fragment.gridAdapter.notifyDataSetChanged();
		fragment.dynamicGrid.startEditMode();
		// 前5个和最后一个不显示删除图标
		if (position >= 5 && position != fragment.gridAdapter.getCount() - 1) {
			view.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
		}
		fragment.scrollView.requestDisallowInterceptTouchEvent(true);
		// Returning false leaves the long press unconsumed.
		return false;
	}
}

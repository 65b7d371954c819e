/*
 * Handles taps on the sticky section headers of the goods detail list. Sections 0 and 2 toggle in
 * fragment.expandedStates, and opening one closes the other; then the adapter is refreshed and the
 * list scrolled. Section 1 instead opens the detail-image screen.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.view.View;

import cn.norvevik.app.R;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

/**
 * 布局点击
 */
final class HeaderClickListener implements
		com.emilsjolander.components.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener {

	final GoodsDetailFragment fragment;
	
	HeaderClickListener(GoodsDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onHeaderClick(StickyListHeadersListView parent, View view, int position, long id, boolean currentlySticky) {

		// The header id is taken as the section key used in fragment.sections.
		int section = (int) id;

		boolean expand = true;
		if (section == 0) {
			if (fragment.expandedStates.get(section, false) == true) {
				expand = false;
			}

			fragment.expandedStates.put(section, expand);

			// 合起评论
			if (expand) {
				fragment.expandedStates.put(2, false);
			}
		} else if (section == 2) {
			if (fragment.expandedStates.get(section, false) == true) {
				expand = false;
			}

			fragment.expandedStates.put(section, expand);

			// 合起参数
			if (expand) {
				fragment.expandedStates.put(0, false);
			}
		} else if (section == 1) {

			Intent pictureIntent = new Intent(fragment.getActivity(), ProductPictureActivity.class);
			pictureIntent.putExtra("imgString", fragment.product.detail_image);
			fragment.startActivity(pictureIntent);
			fragment.getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
			// Returns before the adapter refresh because no expanded state changed.
			return;
		}

		if (fragment.adapter != null)
			fragment.adapter.notifyDataSetChanged();

		// Section 0 scrolls to position 0; section 2 and any other id scroll to 2.
		if (section == 0)
			fragment.listView.setSelection(0);
		else
			fragment.listView.setSelection(2);
	}

}

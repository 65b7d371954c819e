/*
 * Grid-mode GoodsFragment: reports that it is not list mode, uses the grid switcher icon and
 * builds a GoodsListAdapter for the given cache key and list.
 */
package cn.norvevik.cw.ui.goods;

import android.widget.ListView;

import cn.norvevik.app.R;

/**
 * 多图模式的商品列表
 * 
 */
public class GoodsGridFragment extends GoodsFragment {

	@Override
	protected boolean isListMode() {
		return false;
	}

	@Override
	protected int getSwitcherIconRes() {
		return R.drawable.selector_grid;
	}

	@Override
	protected StickyProductAdapter createAdapter(String key, ListView listView) {
		return new GoodsListAdapter(this, getActivity(),
				key, listView);
	}
}

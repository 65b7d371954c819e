/*
 * Makes the goods fragment run in list mode with the list switcher icon, backing it with a
 * CascadeAdapter2 built from this fragment, its activity, the key and the list view.
 */
package cn.norvevik.cw.ui.goods;

import android.widget.ListView;

import cn.norvevik.app.R;

public class CascadeFragment extends GoodsFragment {
	@Override
	protected boolean isListMode() {
		return true;
	}

	@Override
	protected int getSwitcherIconRes() {
		return R.drawable.selector_list;
	}

	@Override
	protected StickyProductAdapter createAdapter(String key, ListView listView) {
		StickyProductAdapter adapter = new CascadeAdapter2(this, getActivity(), key, listView);
		return adapter;
	}
}

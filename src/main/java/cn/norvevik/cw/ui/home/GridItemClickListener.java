/*
 * Routes taps on home grid items. While the adapter is editable, a tap only leaves edit mode and
 * rebinds the cells. Otherwise the tapped view's holder picks the destination. An item with its
 * own intent starts it, except plus and promotion items with no shop set, which first send the
 * user to choose a city or shop. An item without an intent opens either a headquarters link page
 * or a community service list.
 */
package cn.norvevik.cw.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.browser.HeadQuarterLinkActivity;
import cn.norvevik.cw.ui.community.CommunityServiceActivity;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final HomeFragment fragment;

	GridItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 删除模式
		if (fragment.gridAdapter.editable) {
			fragment.gridAdapter.editable = false;
			// 隐藏已经显示的删除图标
			fragment.gridAdapter.notifyDataSetChanged();
		} else {
			GridViewHolder holder = (GridViewHolder) view.getTag();
			// Views without a holder tag are ignored.
			if (holder != null) {
				if (holder.item.intent != null) {
					LocationHelper locationHelper = LocationHelper.getInstance(fragment.getActivity());
					// plus和promotion需要先选择店铺，未选择时提示选择
					if (("plus".equals(holder.item.category) || "promotion".equals(holder.item.category))
							&& locationHelper.getShopId() == 0) {
						Intent intent = new Intent();
						// When the stored city equals the no_locate_city text, no city is known,
						// so the full city list opens; otherwise the search results for that city
						// open.
						if (locationHelper.getCity().equals(fragment.getString(R.string.no_locate_city))) {
							intent.setClass(fragment.getActivity(), CityListActivity.class);
						} else {
							intent.setClass(fragment.getActivity(), CitySearchResultActivity.class);
							intent.putExtra("city", locationHelper.getCity());
						}
						Toast.makeText(fragment.getActivity(), R.string.choice_one_shop_first, Toast.LENGTH_LONG).show();
						fragment.getActivity().startActivity(intent);
						fragment.getActivity().overridePendingTransition(R.anim.in_slide_up, R.anim.static_anim);
					} else {
							fragment.getActivity().startActivity(holder.item.intent);
							fragment.getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
					}
				} else {
					Intent intent = new Intent();
					// 打开总部链接
					if (holder.item.kind == 2) {
						intent.setClass(fragment.getActivity(), HeadQuarterLinkActivity.class);
						intent.putExtra("url", holder.item.url);
					} else {
						// Any kind other than 2 opens the community screen, which receives the
						// catalog id and title as extras.
						intent.setClass(fragment.getActivity(), CommunityServiceActivity.class);
						intent.putExtra("catalogId", holder.item.id);
						intent.putExtra("catalogName", holder.item.title);
					}
					fragment.startActivity(intent);
					fragment.getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
				}
			}
		}
	}
}

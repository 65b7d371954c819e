/*
 * Opens the screen for one "more" item. Items without an intent go to the fragment's
 * handleItemClick. For a "feedback" item, a shop must be chosen first. With no shop, the user is
 * sent to a city list or a city search screen and a toast asks them to choose one. With a shop,
 * its id and name are added to the item's intent. Other items start their intent with a push-right
 * transition.
 */
package cn.norvevik.cw.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.home.HomeItem;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;

class FeedbackClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	private final HomeItem item;

	FeedbackClickListener(MoreFragment moreFragment, HomeItem moreItem) {
		fragment = moreFragment;
		item = moreItem;
	}

	@Override
	public void onClick(View v) {
		if (item.intent != null) {
			if (item.category.equals("feedback")) { // feedback with shop ID and
				// name
				LocationHelper locationHelper = LocationHelper.getInstance(fragment.getActivity());
				// A shop id of 0 is taken to mean no shop has been chosen yet.
				if (locationHelper.getShopId() == 0) {
					Intent intent = new Intent();

					// When the city equals the "no locate city" text, there is no city to search,
					// so the full city list is opened instead.
					if (locationHelper.getCity().equals(fragment.getString(R.string.no_locate_city))) {
						intent.setClass(fragment.getActivity(), CityListActivity.class);
					} else {
						intent.setClass(fragment.getActivity(), CitySearchResultActivity.class);
						intent.putExtra("city", locationHelper.getCity());
					}
					fragment.getActivity().startActivity(intent);

					Toast.makeText(fragment.getActivity(), R.string.choice_one_shop_first, Toast.LENGTH_LONG).show();
				} else {
					item.intent.putExtra("shop_id", LocationHelper.getInstance(fragment.getActivity()).getShopId());
					item.intent.putExtra("shop_name", LocationHelper.getInstance(fragment.getActivity()).getShopName());
					fragment.getActivity().startActivity(item.intent);
				}
				fragment.getActivity().overridePendingTransition(R.anim.in_slide_up, R.anim.static_anim);
			} else {
				fragment.getActivity().startActivity(item.intent);
				fragment.getActivity().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
			}
		} else {
			fragment.handleItemClick(item.category);
		}
	}
}

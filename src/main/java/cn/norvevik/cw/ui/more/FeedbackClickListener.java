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
				LocationHelper locationHelper = LocationHelper.getInstance(fragment.c());
				if (locationHelper.getShopId() == 0) {
					Intent intent = new Intent();

					if (locationHelper.getCity().equals(fragment.a(R.string.no_locate_city))) {
						intent.setClass(fragment.c(), CityListActivity.class);
					} else {
						intent.setClass(fragment.c(), CitySearchResultActivity.class);
						intent.putExtra("city", locationHelper.getCity());
					}
					fragment.c().startActivity(intent);

					Toast.makeText(fragment.c(), R.string.choice_one_shop_first, Toast.LENGTH_LONG).show();
				} else {
					item.intent.putExtra("shop_id", LocationHelper.getInstance(fragment.c()).getShopId());
					item.intent.putExtra("shop_name", LocationHelper.getInstance(fragment.c()).getShopName());
					fragment.c().startActivity(item.intent);
				}
				fragment.c().overridePendingTransition(R.anim.in_slide_up, R.anim.static_anim);
			} else {
				fragment.c().startActivity(item.intent);
				fragment.c().overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
			}
		} else {
			fragment.handleItemClick(item.category);
		}
	}
}

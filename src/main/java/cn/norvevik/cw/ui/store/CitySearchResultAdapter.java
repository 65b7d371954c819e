/*
 * Renders shop rows for the city search results and reuses recycled row views. Each row shows the
 * first shop image, the name, the address and the distance from the activity's current location
 * point. Its call and navigation buttons get listeners bound to that row's shop.
 */
package cn.norvevik.cw.ui.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.util.PriceFormatter;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;

class CitySearchResultAdapter extends ArrayAdapter<Shop> {

	final CitySearchResultActivity activity;

	/**
	 * Images are cached in memory and on disc, with branch_default shown while loading or for an
	 * empty URI, after a 10 ms delay.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.branch_default)
			.showStubImage(R.drawable.branch_default)
			.delayBeforeLoading(10).build();
	LayoutInflater inflater;

	public CitySearchResultAdapter(CitySearchResultActivity activity,
			Context context, ArrayList<Shop> data) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(context, 0, data);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.adapter_shop, parent, false);
		} else {
			view = convertView;
		}

		Shop shop = getItem(position);

		String[] images = null;

		// shop_image holds comma-separated URLs and only the first is shown, so "a.jpg,b.jpg"
		// displays a.jpg.
		if (!TextUtils.isEmpty(shop.shop_image)) {
			images = shop.shop_image.split(",");
		}

		ImageView image = (ImageView) view.findViewById(R.id.image);
		if (null != images) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(images[0], image,
					displayOptions);
		} else {
			// Calling the loader even with no URL lets showImageForEmptyUri replace whatever
			// picture a recycled row still held.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", image, displayOptions);
		}

		ImageView navigation = (ImageView) view.findViewById(R.id.navigation);
		// New listeners are bound on every call because a recycled view may have shown another
		// shop.
		navigation.setOnClickListener(new ResultNavigateListener(this, shop));

		ImageView tel = (ImageView) view.findViewById(R.id.tel);
		tel.setOnClickListener(new ResultCallListener(this, shop));

		((TextView) view.findViewById(R.id.name)).setText(shop.name);
		((TextView) view.findViewById(R.id.address)).setText(shop.address);

		TextView distance = (TextView) view.findViewById(R.id.distance);

		// The distance is truncated to whole metres.
		int distanceValue = (int) DistanceUtil.getDistance(
				activity.locationHelper.getGeoPoint(), shop.getGeoPoint());

		// Below 1000 the value is shown in metres, e.g. 850 m; otherwise it is divided by 1000 and
		// formatted with the "#.00" pattern before " km" is added, so 2500 is passed on as 2.5.
		if (distanceValue < 1000) {
			distance.setText(new StringBuilder(String.valueOf(distanceValue)).append(" m").toString());
		} else {
			distance.setText(new StringBuilder(String.valueOf(PriceFormatter
					.format("#.00", Double.valueOf(distanceValue * 1.0 / 1000.0)))).append(" km")
					.toString());
		}

		// A zero latitude or longitude counts as an unknown position, and the unknown-distance
		// label overrides the computed text.
		if (shop.latitude == 0.0 || shop.longitude == 0.0) {
			distance.setText("未知距离");
		}

		return view;
	}

}

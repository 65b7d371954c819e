/*
 * Renders nearby shop rows for the list fragment and reuses recycled views. Each row shows the
 * manager portrait drawn with rounded corners, the name, the address and the distance from the
 * fragment's location point. It binds photo, navigation, call and watch listeners to that row's
 * shop.
 */
package cn.norvevik.cw.ui.store;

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

import java.util.List;

class NearbyShopAdapter extends ArrayAdapter<Shop> {

	final NearbyShopListFragment activity;

	/**
	 * Portraits are cached in memory and on disc, drawn with a corner radius of 280, and
	 * portrait_member_large appears while loading or for an empty URL.
	 */
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.cacheOnDisc(true).cacheInMemory(true)
			.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
			.showImageForEmptyUri(R.drawable.portrait_member_large)
			.showStubImage(R.drawable.portrait_member_large)
			.delayBeforeLoading(10).build();
	LayoutInflater inflater;

	public NearbyShopAdapter(NearbyShopListFragment activity, List<Shop> data) {
		// The fragment's host activity is the context, so the fragment must be attached when this
		// adapter is built.
		super(activity.getActivity(), 0, data);
		this.activity = activity;
		inflater = LayoutInflater.from(activity.getActivity());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.adapter_shop_nearby, parent, false);
		} else {
			view = convertView;
		}

		Shop shop = getItem(position);

		ImageView image = (ImageView) view.findViewById(R.id.image);
		String url = shop.manager_portrait;
		// Called even for an empty URL, so the placeholder replaces any portrait left in a
		// recycled row.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, image, displayOptions);
		image.setOnClickListener(new ShopPhotoClickListener(this, shop));

		ImageView navigation = (ImageView) view.findViewById(R.id.navigation);
		navigation.setOnClickListener(new ShopNavigateListener(this, shop));

		ImageView tel = (ImageView) view.findViewById(R.id.tel);
		tel.setOnClickListener(new ShopCallListener(this, shop));

		View watch = view.findViewById(R.id.shopWatch);
		// Every listener is created anew on each bind because the row may previously have shown
		// another shop.
		watch.setOnClickListener(new ShopWatchListener(this, shop));

		((TextView) view.findViewById(R.id.name)).setText(shop.name);
		((TextView) view.findViewById(R.id.address)).setText(shop.address);

		TextView distance = (TextView) view.findViewById(R.id.distance);

		// Whole metres from the fragment's location; below 1000 it shows e.g. 850 m, otherwise the
		// value is divided by 1000, formatted with "#.00" and followed by " km".
		int distanceValue = (int) DistanceUtil.getDistance(
				activity.locationHelper.getGeoPoint(), shop.getGeoPoint());

		if (distanceValue < 1000) {
			distance.setText(new StringBuilder(String.valueOf(distanceValue)).append(" m").toString());
		} else {
			distance.setText(new StringBuilder(String.valueOf(PriceFormatter
					.format("#.00", Double.valueOf(distanceValue * 1.0 / 1000.0)))).append(" km")
					.toString());
		}

		// A zero latitude or longitude counts as an unknown position, so the unknown-distance
		// label overrides the computed text.
		if (shop.latitude == 0.0 || shop.longitude == 0.0) {
			distance.setText("未知距离");
		}

		return view;
	}

}

/*
 * Lists nearby shops in a pull-to-refresh list inside an activity that must implement
 * LocationProvider, from which it takes the LocationHelper in onCreate. The list controller is
 * built in onActivityCreated, after the view exists. showShops fills it only while it is empty,
 * and showNoLocation resets it and shows progress while a new location is pending. An overlay
 * slides up and down via hideOverlay and showOverlay, and tapping it asks the host to refresh the
 * location.
 */
package cn.norvevik.cw.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.ui.PullListCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class NearbyShopListFragment extends Fragment implements
		View.OnClickListener {

	FrameLayout overlay;

	PullListController<Shop> shopList;

	/**
	 * Declared but not assigned anywhere in this class.
	 */
	NearbyShopAdapter locateCallback;

	private TextView locationText;

	LocationProvider host;
	LocationHelper locationHelper;

	/**
	 * Supplies list row handling to the PullListController attached in onActivityCreated.
	 */
	PullListCallback<Shop> listListener = new ShopAdapterFactory(this);
	private AbsListView.OnScrollListener scrollListener = new NearbyScrollListener(this);

	final void showOverlay() {
		// Visibility is checked before animating, so a repeated call does not restart the slide.
		// Setting the final visibility is left to VisibilityAnimationListener.
		if (overlay.getVisibility() == View.GONE) {
			overlay.clearAnimation();
			overlay.startAnimation(createSlideAnimation(true));
		}
	}

	final void hideOverlay() {
		if (overlay.getVisibility() == View.VISIBLE) {
			overlay.clearAnimation();
			overlay.startAnimation(createSlideAnimation(false));
		}
	}

	/**
	 * Translation is measured in multiples of the overlay's own height. Sliding up goes from one
	 * full height below its place to its place, and sliding down goes the other way. Both take 280
	 * ms and accelerate.
	 */
	private Animation createSlideAnimation(boolean up) {
		float fromY = 0.0f;
		float toY = 1.0f;
		if (up) {
			fromY = 1.0f;
			toY = 0.0f;
		}
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(280L);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new VisibilityAnimationListener(this, up));
		return animation;
	}

	public void notifyNearbyAndFinish() {
		// Same message as NearbyShopActivity.sendNearbyMessageAndFinish, sent from the fragment's
		// activity.
		Intent message = new Intent("cn.norvevik.cw.NEARBY_MESSAGE");
		message.putExtra("from_nearby", true);
		android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(message);
		getActivity().finish();
	}

	public void showNoLocation() {
		// Does nothing when isVisible() is false. Resetting the list lets the next showShops fill it
		// again.
		if (isVisible()) {
			shopList.reset();
			locationText.setText(R.string.no_location);
			getView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("NearbyShopListFragment", "onCreateView");
		View view = inflater.inflate(R.layout.fragment_nearby_shop_list, container,false);
		overlay = (FrameLayout) view.findViewById(R.id.overlay);
		overlay.setOnClickListener(this);
		locationText = (TextView) view.findViewById(R.id.location);
		locationText.setText(R.string.no_location);
		return view;
	}

	public void setLocationText(String city) {
		// Ignored when the fragment isn't visible, so a city that arrives while hidden is not
		// shown later.
		if (isVisible()) {
			locationText.setText(city);
		}
	}

	/**
	 * Hides the progress view, then stores data only when the list holds nothing. A second result
	 * is dropped until showNoLocation or onDestroyView clears the list. hasNext is passed through
	 * to the controller.
	 */
	public void showShops(ArrayList<Shop> data, int hasNext) {
		if (isVisible()) {
			getView().findViewById(R.id.progress).setVisibility(View.GONE);
			if (shopList.getItems() == null) {
				shopList.setData(data, hasNext);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The object from getActivity() must implement LocationProvider, or this cast throws
		// ClassCastException.
		host = (LocationProvider) getActivity();
		locationHelper = host.getLocation();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("NearbyShopListFragment", "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// Pulling is disabled, and Integer.MAX_VALUE is passed as the controller's limit argument.
		shopList = new PullListController<Shop>(this,
				PullToRefreshBase.Mode.DISABLED, Integer.MAX_VALUE);
		PullToRefreshListView listView = (PullToRefreshListView) getView().findViewById(R.id.xlist);
		// The scroll listener is set on the list view before the controller attaches to it.
		listView.setOnScrollListener(scrollListener);
		shopList.attach(listView, listListener, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("NearbyShopListFragment", "onResume");
	}

	@Override
	public void onPause() {
		Log.i("NearbyShopListFragment", "onPause");
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.overlay:
			// Progress is shown right away, while the host restarts locating.
			host.refreshLocation();
			getView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// The list is cleared before super.onDestroyView().
		shopList.clear();
		super.onDestroyView();
	}
}

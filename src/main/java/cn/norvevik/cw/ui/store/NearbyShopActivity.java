/*
 * Shows a Baidu map of shops around the user, or of shops for one coupon when a coupon_id extra is
 * present. onResume either reuses a location fix younger than 30 seconds through initLocation or
 * starts LbsService with a request action, and a receiver registered for location-success
 * broadcasts handles the answer. initLocation centers the map, starts the wave animation and asks
 * ShopListService or NearbyShopService for shops, with results delivered to shopCallback.
 * addShopOverlay then turns shops that have coordinates into map markers, and loadPortraits paints
 * each marker with its manager portrait as the images arrive. Tapping a marker leads to showPopup,
 * which places an info window over the marker and keeps it on screen. The overlay items and
 * shopsWithLocation share the same indexes.
 */
package cn.norvevik.cw.ui.store;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LbsService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.privilege.NearbyShopService;
import cn.norvevik.cw.service.shop.ShopListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.YApplication;
import cn.norvevik.cw.util.BitmapUtils;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.view.WaveView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NearbyShopActivity extends BaseActivity implements View.OnClickListener,
		LocationProvider {

	ShopMarkerOverlay shopOverlay;
	MyLocationOverlay locationOverlay;
	/**
	 * Set to true by requestLocation while a fix is pending, and back to false by initLocation.
	 */
	boolean locating;
	View popupView;

	int markerWidth;
	int markerHeight;
	/**
	 * Pixel inset of the round portrait inside the marker background; onCreate raises it to 12
	 * when the marker image is not 56 pixels wide.
	 */
	int padding = 6;
	int innerWidth;
	int innerHeight;

	MapView mapView;
	MapController mapController;
	BMapManager mapManager;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	FrameLayout container;

	LocationHelper locator;

	Drawable markerDrawable;

	WaveView waveView;

	/**
	 * Rebuilt by buildOverlayItems, so entry i is the shop behind overlay item i; showPopup and
	 * loadPortraits look shops up by that index.
	 */
	ArrayList<Shop> shopsWithLocation = new ArrayList<Shop>();
	
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	{
		// Popup portraits are cached in memory, scaled exactly to the view, and fall back to the
		// default member portrait when the URL is empty or loading fails.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.portrait_member)
				.showImageOnFail(R.drawable.portrait_member)
				.build();
	}
	
	ServiceCallback shopCallback = new ShopSearchCallback(this);
	/**
	 * Stays null until a shop search result is stored; onResume treats null as "nothing loaded
	 * yet" and starts locating again.
	 */
	ArrayList<Shop> shops;
	/**
	 * -1 (the default when the extra is missing) selects plain nearby mode; any other value is a
	 * coupon id for NearbyShopService.
	 */
	int couponId;
	/**
	 * True between onStop and onStart, letting other code know the screen is no longer visible.
	 */
	boolean stopped;
	ShopListService nearbyRequest;
	NearbyShopService couponRequest;

	BroadcastReceiver locationReceiver = new LocationReceiver(this);

	android.support.v4.content.LocalBroadcastManager broadcastManager;
	NearbyShopListFragment listFragment;

	/**
	 * Draws the marker background at full size, scales the portrait to innerWidth by innerHeight,
	 * rounds it and draws it at (padding, padding). With a 56-pixel-wide marker and padding 6, the
	 * portrait is 44 by 44 pixels at (6, 6). markerDrawable must be a BitmapDrawable, or the cast
	 * fails.
	 */
	protected Bitmap composeMarker(final Bitmap shopPortrait) {
		Bitmap marker = Bitmap.createBitmap(markerWidth, markerHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(marker);
		// draw marker background
		Bitmap background = ((BitmapDrawable) markerDrawable).getBitmap();
		canvas.drawBitmap(background, 0, 0, null);
		// compose shop portrait with marker
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(shopPortrait, innerWidth, innerHeight, true);
		// create marker's head
		Bitmap head = BitmapUtils.toRoundBitmap(scaledBitmap);
		canvas.drawBitmap(head, padding, padding, null);
		return marker;
	}

	protected com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener createImageListener(
			final ArrayList<OverlayItem> overlayItems, final int index) {
		// The index lets the listener find overlay item i once the image for shopsWithLocation i
		// has loaded.
		com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener listener = new MarkerImageListener(
				NearbyShopActivity.this, overlayItems, index);
		return listener;
	}

	/**
	 * Shops whose latitude or longitude is exactly 0 are left out of both the items and
	 * shopsWithLocation, which keeps the two lists the same length and in the same order.
	 */
	private ArrayList<OverlayItem> buildOverlayItems() {
		// construct overlay items
		ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
		Shop shop;
		OverlayItem item;
		shopsWithLocation.clear();
		for (int i = 0; i < shops.size(); i++) {
			shop = shops.get(i);
			if (shop.latitude != 0 && shop.longitude != 0) {
				shopsWithLocation.add(shop);
				item = new OverlayItem(shop.getGeoPoint(), "", "");
				// Anchor value 2 is passed to the Baidu overlay item for every shop marker.
				item.setAnchor(2);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Zooms the map so the first shop and the user fit together, using twice the coordinate
	 * difference in micro-degrees. For example, a user at 31,200,000 and a shop at 31,150,000
	 * latitude give a span of 100,000. The zoom is then capped at 15. Any exception, such as an
	 * empty shop list, is swallowed and leaves the map as it was.
	 */
	protected void zoomToShops() {
		try {
			// make the first shop and current location visible
			GeoPoint topPos = shops.get(0).getGeoPoint();
			GeoPoint bottomPos = locator.getGeoPoint();
			mapController.zoomToSpan(
					(bottomPos.getLatitudeE6() - topPos.getLatitudeE6()) * 2,
					(bottomPos.getLongitudeE6() - topPos.getLongitudeE6()) * 2);
			if (mapView.getZoomLevel() > 15) {
				mapController.setZoom(15);
			}
		} catch (Exception e) {
		}
	}

	public void hidePopup() {
		if (popupView != null) {
			mapView.removeView(popupView);
			popupView = null;
		}
	}

	private void centerOnUser() {
		if (mapController != null) {
			mapController.animateTo(locator.getGeoPoint());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 marks nearby mode here and in requestShops and the title.
		couponId = getIntent().getIntExtra("coupon_id", -1);
		// init data
		mapManager = ((YApplication) getApplication()).getMapManager();

		setContentView(R.layout.activity_nearby);
		waveView = (WaveView) findViewById(R.id.wave);
		TextView title = (TextView) findViewById(R.id.title);
		if (couponId == -1) {
			title.setText(R.string.shop_nearby);
		} else {
			title.setText(R.string.shop_coupon);
		}
		locator = LocationHelper.getInstance(this);
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// setup map view
		mapView = (MapView) findViewById(R.id.map);
		mapController = mapView.getController();
		mapController.setZoom(15);
		// set default center
		mapController.setCenter(locator.getGeoPoint());

		// Only success broadcasts are registered; the same receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.norvevik.cw.location.SUCCESS");
		broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(locationReceiver, filter);

		markerDrawable = getResources().getDrawable(
				R.drawable.manager_default_home);
		markerWidth = markerDrawable.getIntrinsicWidth();
		markerHeight = markerDrawable.getIntrinsicHeight();
		// Any marker width other than 56 gets the larger inset. The inner area is square, so a
		// 112-pixel marker gets an 88 by 88 portrait.
		if (markerWidth != 56) {
			padding = 12;
		}
		innerWidth = markerWidth - padding * 2;
		innerHeight = innerWidth;
		container = (FrameLayout) findViewById(R.id.container);
		// The map/list toggle is shown only in nearby mode; coupon mode has no list view.
		if (couponId == -1) {
			CheckBox switchTo = (CheckBox)findViewById(R.id.switch_to);
			switchTo.setVisibility(View.VISIBLE);
			switchTo.setOnCheckedChangeListener(new MapToggleListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		broadcastManager.unregisterReceiver(locationReceiver);
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		if (mapManager != null) {
			// The shared map manager is stopped while paused and started again in onResume.
			mapManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (mapManager != null) {
			mapManager.start();
		}
		// launch location service
		if (shops == null) {
			// The overlays are cleared before locating so markers from an earlier result don't
			// stay on the map while new data loads.
			mapView.getOverlays().clear();
			mapView.refresh();
			// A fix counts as fresh for 30000 ms. A fix taken at time t is reused at t + 20000
			// because t + 30000 is still later than now; at t + 40000 a new request is started
			// instead.
			if (locator.getLocationTime() + 30000 > System.currentTimeMillis()) {
				initLocation();
			} else {
				requestLocation();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		stopped = true;
		if (nearbyRequest != null) {
			nearbyRequest.cancel();
		}
		if (couponRequest != null) {
			couponRequest.cancel();
		}
		super.onStop();
	}

	/**
	 * Locating is done by LbsService; its answer comes back as a broadcast, not as a return value.
	 */
	private void requestLocation() {
		locating = true;
		Intent service = new Intent(this, LbsService.class);
		service.setAction("cn.norvevik.cw.location.REQUEST");
		startService(service);
	}

	/**
	 * Called once a usable fix exists. It builds the location overlay from locator's degrees and
	 * moves the map there before loading shops.
	 */
	final void initLocation() {
		locating = false;
		mapController.setZoom(15);
		// show user's location
		LocationData data;
		locationOverlay = new MyLocationOverlay(mapView);
		data = new LocationData();
		data.latitude = locator.getLatitude();
		data.longitude = locator.getLongitude();
		data.direction = 2.0f;
		locationOverlay.setData(data);
		// move to user's position
		mapController.setCenter(new GeoPoint((int) (data.latitude * 1e6),
				(int) (data.longitude * 1e6)));
		// show progress
		startWaveAnimation();
		// loading nearby shops
		requestShops();
	}

	/**
	 * Each service object is created on first use and reused after that. Nearby mode searches by
	 * city name starting at page 0, and coupon mode searches by city id and coupon id. Both
	 * deliver to the same shopCallback.
	 */
	private void requestShops() {
		if (couponId == -1) {
			if (nearbyRequest == null) {
				nearbyRequest = new ShopListService(this);
			}
			nearbyRequest.loadShops(locator.getCity(), 0, shopCallback);
		} else {
			if (couponRequest == null) {
				couponRequest = new NearbyShopService(this);
			}
			couponRequest.loadNearby(locator.getLocationCityId(), couponId,
					shopCallback);
		}
	}

	void startWaveAnimation() {
		waveView.show();
		waveView.start();
	}

	/**
	 * Hides and stops the wave, then adds the location overlay built by initLocation. Any
	 * exception is swallowed, so a failure partway leaves the view in whatever state it had
	 * reached.
	 */
	void onLocated() {
		try {
			waveView.setVisibility(View.GONE);
			waveView.stop();
			// dismiss progress
			mapView.getOverlays().add(locationOverlay);
			mapView.refresh();
		} catch (Exception e) {
		}
	}

	protected void addShopOverlay() {
		// buildOverlayItems must run first, since it refills shopsWithLocation, which the
		// overlay's tap handling and loadPortraits rely on.
		ArrayList<OverlayItem> overlayItems = buildOverlayItems();
		shopOverlay = new ShopMarkerOverlay(this, markerDrawable, mapView);
		// The marker items are attached and drawn only when the map and its overlay list exist.
		if (mapView != null && mapView.getOverlays() != null) {
			mapView.getOverlays().add(shopOverlay);
			shopOverlay.addItem(overlayItems);
			mapView.refresh();
		}
	}

	// async loading shop portraits
	protected void loadPortraits() {
		// Requires addShopOverlay to have run, since shopOverlay is read here. Shops with an empty
		// portrait URL keep the plain marker image. Each listener gets the same index i for the
		// shop and its overlay item.
		ArrayList<OverlayItem> overlayItems = shopOverlay.getAllItem();
		for (int i = shopsWithLocation.size() - 1; i > -1; i--) {
			Shop shop = shopsWithLocation.get(i);
			if (!TextUtils.isEmpty(shop.manager_portrait)) {
				imageLoader.loadImage(shop.manager_portrait,
						createImageListener(overlayItems, i));
			}
		}
	}
	
    /**
     * x and y are pivot points given as fractions of the popup's own size. (0.5, 1.0) grows the
     * popup from its bottom center, at 10% scale, fading in over the short system animation time.
     */
    private Animation createPopupAnimation(final float x, final float y) {
		final int duration = getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		AnimationSet popup = new AnimationSet(true);
		Animation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
				Animation.RESTART, x, Animation.RESTART, y);
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		popup.addAnimation(alpha);
		popup.addAnimation(scale);
		popup.setDuration(duration);
		return popup;
	}
    
	public void sendNearbyMessageAndFinish() {
		// Sends the same local message as the list fragment's notifyNearbyAndFinish, flagged
		// from_nearby, before closing.
		Intent message = new Intent("cn.norvevik.cw.NEARBY_MESSAGE");
		message.putExtra("from_nearby", true);
		android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(message);
		finish();
	}

	private void bindPopup(Shop shop) {
        ImageView image = (ImageView) popupView.findViewById(R.id.image);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(shop.manager_portrait, image, displayOptions);
		TextView text = (TextView) popupView.findViewById(R.id.shop_name);
		text.setText(shop.name);
		text = (TextView) popupView.findViewById(R.id.manager_name);
		text.setText(shop.manager_name);
		text = (TextView) popupView.findViewById(R.id.tel);
		text.setText(shop.manager_tel);
		text.setOnClickListener(new PhoneClickListener(this, shop.manager_tel));
		text = (TextView) popupView.findViewById(R.id.address);
		text.setText(shop.address);
		// When opened from a coupon, the portrait is disabled and the shop-watch link is hidden,
		// although both still get click listeners.
		boolean fromCoupon = getIntent().getBooleanExtra("from_coupon", false);
		if (fromCoupon) {
			image.setEnabled(false);
		}
		image.setOnClickListener(new ShopPictureClickListener(this, shop));
		text = (TextView) popupView.findViewById(R.id.shopWatch);
		if (fromCoupon) {
			text.setVisibility(View.GONE);
		}
		text.setOnClickListener(new ShopSelectClickListener(this, shop));
		GeoPoint position = shop.getGeoPoint();
		String address = shop.address;
		Button navigation = (Button) popupView.findViewById(R.id.navigation);
		navigation.setOnClickListener(new NavigateClickListener(this, position, address));
	}

    /**
     * Replaces any open popup with one for shopsWithLocation index. A marker in the lower half of
     * the map area gets the pointer below the popup; one in the upper half gets it on top. The
     * popup is shifted sideways to stay on screen. For example, with screen width 1080, popup
     * width 600, margin 15 and marker x 900, the sum 900 + 300 + 15 exceeds 1080, so offsetX =
     * 1080 - 1215 = -135. The pointer then moves right to stay over the marker.
     */
    public void showPopup(int index) {
    	if (popupView != null) {
			mapView.removeView(popupView);
		}
		Shop item = shopsWithLocation.get(index);
		GeoPoint position = item.getGeoPoint();
		popupView = getLayoutInflater().inflate(R.layout.map_popup_window, mapView, false);
		bindPopup(item);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
		int screenWidth = getScreenWidth();
		// Measuring with 0, 0 is an unspecified measure spec, which gives the popup's natural size
		// before it is laid out on the map.
		popupView.measure(0, 0);
		int width = popupView.getMeasuredWidth();
		int height = popupView.getMeasuredHeight();
		Point pos = mapView.getProjection().toPixels(position, null);
		int top = (int) getResources().getDimension(R.dimen.top_bar_height);
		int statusbar = PriceFormatter.getStatusBarHeight(getApplication());
		// Half of the screen height left after the top bar and status bar; it decides whether the
		// marker is in the upper or the lower half.
		int windowHeight = (getScreenHeight() - top - statusbar) / 2;
		int offsetY = 0;
		ImageView pointer;
		if (pos.y >= windowHeight) { // 下方则在ToolTip下方显示小箭头
			offsetY = -markerHeight + margin;
			pointer = (ImageView) popupView.findViewById(R.id.down_pointer);
			popupView.findViewById(R.id.up_pointer).setVisibility(View.GONE);
		} else {
			pointer = (ImageView) popupView.findViewById(R.id.up_pointer);
			popupView.findViewById(R.id.down_pointer).setVisibility(View.GONE);
			offsetY = height - pointer.getMeasuredHeight();
		}
		int offsetX = 0;
		// make sure popup window is completely visible
		if (pos.x + width / 2 + margin > screenWidth) {
			offsetX = pos.x + width / 2;
			offsetX = screenWidth - (offsetX + margin);
		} else if (pos.x - width / 2 - margin < 0) {
			// Mirrors the right-edge case: a marker near the left edge gets a positive offset that
			// pushes the popup right.
			offsetX = width / 2 + margin - pos.x;
		}
		// pointer stays above the marker while the popup is shifted
		int startX = width / 2 - offsetX;
		// Continuing the example, 300 - (-135) = 435; with a 30-pixel pointer it becomes 420. The
		// value is then clamped to [0, width - pointer width] so the pointer stays inside the
		// popup.
		startX = startX - pointer.getMeasuredWidth() / 2;
		if (startX < 0) {
			startX = 0;
		} else if (startX > width - pointer.getMeasuredWidth()) {
			startX = width - pointer.getMeasuredWidth();
		}
		pointer.setPadding(startX, 0, 0, 0);
		float px = startX + pointer.getMeasuredWidth() / 2;
		// The pointer's center as a fraction of the popup width, here (420 + 15) / 600 = 0.725, so
		// the popup grows out of the pointer.
		float pivotX = px * 1.0f / width;
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(width,
				MapView.LayoutParams.WRAP_CONTENT, position, offsetX, offsetY,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mapView.addView(popupView, layoutParams);
		// The vertical pivot follows the pointer side: the bottom edge (1.0) when the pointer is
		// below, the top edge (0.0) when it is above.
		if (pos.y >= windowHeight) {
			popupView.startAnimation(createPopupAnimation(pivotX, 1.0f));
		} else {
			popupView.startAnimation(createPopupAnimation(pivotX, 0.0f));
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.location:
			refreshLocation();
			break;
		default:
			break;
		}
	}
	
	@Override
	public LocationHelper getLocation() {
		return locator;
	}

	@Override
	public void refreshLocation() {
		hidePopup();
		mapView.getOverlays().clear();
		mapView.refresh();
		mapController.setZoom(15);
		if (listFragment != null) {
			listFragment.showNoLocation();
		}
		centerOnUser();
		requestLocation();
	}
}

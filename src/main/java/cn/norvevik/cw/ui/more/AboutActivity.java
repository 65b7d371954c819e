/*
 * Shows the about screen: a logo scaled to the screen width and an introduction, both fetched
 * through AboutService, plus contact and address rows for the shop that LocationHelper reports.
 * onCreate binds the views and starts the load, and a successful load makes AboutNetworkCallback
 * call showShopInfo and then loadLocalShop. onStart registers a LocationReceiver on the local
 * broadcast manager and hands it the AboutActivityHandler, whose message 1 reruns loadLocalShop;
 * onDestroy unregisters it. All clicks go to one AboutClickListener, which reads the hotline or
 * Shop from the view tags that loadLocalShop sets.
 */
package cn.norvevik.cw.ui.more;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.dao.ShopDao;
import cn.norvevik.cw.db.entity.AboutInfo;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.about.AboutService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseActivity {

	TextView introTitle;
	private TextView aboutTitle;
	ImageView logoView;
	private TextView introduceView;
	private TextView shopNameView;

	private TextView managerNameView;
	private TextView addressView;
	private Button callButton;
	private Button locateButton;
	private RelativeLayout contactLayout;
	private RelativeLayout addressLayout;

	private AboutService shopInfoLoader;

	/**
	 * Turns message 1 into a loadLocalShop call; it is passed to the LocationReceiver created in
	 * onStart.
	 */
	private Handler handler = new AboutActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		initViews();
		initShopService();
	}

	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when initViews attaches it to the buttons and rows.
	 */
	public View.OnClickListener clickListener = new AboutClickListener(this);

	/**
	 * A shop id below 1 means no shop is located, so the about title and both rows are hidden.
	 * Otherwise the shop is loaded through ShopDao and the rows are shown; when the lookup returns
	 * null they are shown without new text or tags.
	 */
	public void loadLocalShop() {
		LocationHelper helper = LocationHelper.getInstance(this);
		int shopId = helper.getShopId();
		if (shopId < 1) {
			// 未定位到门店
			aboutTitle.setVisibility(View.GONE);
			contactLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.GONE);
			return;
		}

		ShopDao shopDao = new ShopDao(this);
		// findById takes a string key, so shop id 12 is looked up as "12".
		Shop shop = (Shop) shopDao.findById(shopId + "");
		if (shop != null) {
			shopNameView.setText(shop.name);
			managerNameView.setText(shop.manager_name);
			addressView.setText(shop.address);
			// AboutClickListener reads these tags: the hotline string on the call button and
			// contact row, and the Shop on the address row and locate button.
			addressLayout.setTag(shop);
			callButton.setTag(shop.hotline);
			contactLayout.setTag(shop.hotline);
			locateButton.setTag(shop);
		}
		aboutTitle.setVisibility(View.VISIBLE);
		contactLayout.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.about_us);

		logoView = (ImageView) findViewById(R.id.ivLogo);
		int screenWidth = getScreenWidth();
		ViewGroup.LayoutParams layoutParams = logoView.getLayoutParams();
		layoutParams.width = screenWidth;
		// Keeps the logo at an 8:3 aspect ratio; a 1080-pixel-wide screen gives a 405-pixel-high
		// logo.
		layoutParams.height = (int) (screenWidth * 0.375);
		logoView.setLayoutParams(layoutParams);

		introduceView = (TextView) findViewById(R.id.tvIntroduce);
		shopNameView = (TextView) findViewById(R.id.tvShopName);

		managerNameView = (TextView) findViewById(R.id.tvName);
		addressView = (TextView) findViewById(R.id.tvAddress);
		callButton = (Button) findViewById(R.id.btnCall);
		callButton.setOnClickListener(clickListener);
		locateButton = (Button) findViewById(R.id.btnLocate);
		locateButton.setOnClickListener(clickListener);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(clickListener);
		introTitle = (TextView) findViewById(R.id.tvIntroTitle);
		aboutTitle = (TextView) findViewById(R.id.tvAboutTitle);
		addressLayout = (RelativeLayout) findViewById(R.id.rlAddress);
		contactLayout = (RelativeLayout) findViewById(R.id.rlContact);
		contactLayout.setOnClickListener(clickListener);
		addressLayout.setOnClickListener(clickListener);

		// INVISIBLE keeps the rows' space in the layout until loadLocalShop decides to show or
		// hide them.
		addressLayout.setVisibility(View.INVISIBLE);
		contactLayout.setVisibility(View.INVISIBLE);
	}

	public void initShopService() {
		shopInfoLoader = new AboutService(this);
		// The outcome arrives as a result code in AboutNetworkCallback.onFinish, wrapped by
		// DelegatingCallback.
		shopInfoLoader.loadAbout(new DelegatingCallback(new AboutNetworkCallback(this),
				this));
	}

	@Override
	protected void onDestroy() {
		if (locationReceiver != null) {
			android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// One receiver is kept across stops and starts, so onDestroy unregisters the same object
		// that onStart registered.
		if (locationReceiver == null) {
			locationReceiver = new LocationReceiver(this, handler);
		}
		android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter(
				"cn.norvevik.cw.shop.LOCATION"));
	}

	private LocationReceiver locationReceiver;

	public void showShopInfo() {
		// Reads the info AboutService kept from the last load, so this only shows something after
		// a successful loadAbout; a null result leaves the views unchanged. The logo is cached in
		// memory and on disk and drawn with rounded corners.
		AboutInfo shopInfo = shopInfoLoader.getAboutInfo();
		if (shopInfo != null) {
			introduceView.setText(shopInfo.info);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
					.build();

			ImageLoader.getInstance().displayImage(shopInfo.logo, logoView, options,
					new ImageLoadListener(this));
		}
	}

	public void closeActivity() {
		finish();
		overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
	}
}

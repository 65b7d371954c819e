/*
 * Lists the shops of one city in a pull list with pull-to-refresh disabled and sorts them with
 * DistanceComparator. A search box filters the loaded shops by name on every edit. Tapping a shop
 * stores it and its city in LocationHelper, closes the screen and broadcasts the shop-location
 * action, which CitySearchActivity and CityListActivity register for. The header shows a recent
 * address or asks LbsService for a new one, with results arriving through LocationSuccessReceiver.
 * A bottom overlay slides in and out with a translate animation.
 */
package cn.norvevik.cw.ui.store;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.lbs.LbsService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.shop.ShopListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.cw.util.RegionDbUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Comparator;

public class CitySearchResultActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    ShopListService shopSearchService;

    /**
     * Holds the full shop list that filterShops searches, and an empty search term returns this
     * same list.
     */
    ArrayList<Shop> shops;

    private PullToRefreshListView shopListView;
    EditText searchInput;
    RelativeLayout searchLayout;
    ImageButton searchButton;
    PullListController<Shop> shopAdapter;
    CitySearchResultAdapter shopListAdapter;

    int pageIndex;
    String cityName;

    /**
     * -1 means the intent had no "city_id" extra, and 0 is resolved again by name when a shop is
     * picked.
     */
    int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_result_list);

        Intent cintent = getIntent();
        cityName = cintent.getStringExtra("city");
        cityId = cintent.getIntExtra("city_id", -1);
        // Without an explicit id, the id is looked up from the city name in the region database.
        if (cityId == -1) {
            cityId = RegionDbUtils.getCityId(this, cityName);
        }
        Log.i("CitySearchResultActivity", "城市名：" + cityName + ",城市ID："
                + cityId);

        searchInput = (EditText) findViewById(R.id.search);
        searchInput.addTextChangedListener(this);
        searchInput.setHint(R.string.shop_filter_hint);

        searchButton = (ImageButton) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        findViewById(R.id.cancel).setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText(cityName);

        overlay = (FrameLayout) findViewById(R.id.overlay);
        overlay.setOnClickListener(this);

        shopListView = (PullToRefreshListView) findViewById(R.id.xlist);

        ((ListView)shopListView.getRefreshableView()).setOnScrollListener(scrollListener);

        locationHelper = LocationHelper.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.norvevik.cw.location.SUCCESS");
        filter.addAction("cn.norvevik.cw.location.FAILURE");
        localBroadcastManager5 = LocalBroadcastManager.getInstance(this);
        localBroadcastManager5.registerReceiver(locationReceiver, filter);
        
        locationText = (TextView) findViewById(R.id.location);
        // A location under one minute old is trusted and its address shown. Anything older shows
        // the no-location text and starts a fresh request.
        if (locationHelper.getMinutesSinceLocation() < 1)
            locationText.setText(locationHelper.getAddress());
        else {
            locationText.setText(R.string.no_location);
            requestLocation();
        }
        
        // The controller starts without data and with pull-to-refresh disabled. attach binds it to
        // the list view, the load callback and the empty view, and the comparator keeps shops
        // ordered by distance.
        shopAdapter = new PullListController<Shop>(null,
                PullToRefreshBase.Mode.DISABLED, Integer.MAX_VALUE);
        shopAdapter.attach(shopListView, shopLoadListener, findViewById(R.id.empty));
        shopAdapter.setOnItemClickListener(this);
        shopAdapter.setComparator(shopComparator);
    }

    TextView locationText;
    private LocalBroadcastManager localBroadcastManager5;
    LocationHelper locationHelper;
     
    Comparator<Shop> shopComparator = new DistanceComparator(this);

    private AbsListView.OnScrollListener scrollListener = new ResultScrollListener(this);

    FrameLayout overlay;

    /**
     * Runs only while the overlay is gone. Any running animation is cleared so two slides do not
     * overlap.
     */
    final void showOverlay() {
        if (overlay.getVisibility() == View.GONE) {
            overlay.clearAnimation();
            overlay.startAnimation(createCloseListener(true));
        }
    }

    final void hideOverlay() {

        if (overlay.getVisibility() == View.VISIBLE) {
            overlay.clearAnimation();
            overlay.startAnimation(createCloseListener(false));
        }
    }

    /**
     * For show, the overlay slides from one own-height below up into place (fromY 1 to 0). For
     * hide, it slides back down (0 to 1). Each slide lasts 280 ms and speeds up as it goes.
     * Visibility is not changed here, and the listener receives the show flag.
     */
    private Animation createCloseListener(boolean show) {
        float fromY = 0.0f;
        float toY = 1.0f;

        if (show) {
            fromY = 1.0f;
            toY = 0.0f;
        }

        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF,
                toY);
        animation.setDuration(280);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new ResultAnimationListener(this, show));
        return animation;
    }

    PullListCallback<Shop> shopLoadListener = new ResultAdapterCallback(this);

    @Override
    protected void onDestroy() {
        // The service may never have been created, so it is cancelled only when present.
        if (shopSearchService != null) {
            shopSearchService.cancel();
        }

        localBroadcastManager5.unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Getting the shop from the parent lets the ListView account for its header views in the
        // position.
        Shop shop = (Shop) parent.getItemAtPosition(position);

        PriceFormatter.saveShop(shop, this, locationHelper);
        locationHelper.saveShopId(shop.id);
        locationHelper.saveShopName(shop.name);
        locationHelper.saveLocationCity(cityName);

        if (cityId == 0)
            cityId = RegionDbUtils.getCityId(this, cityName);

        locationHelper.saveLocationCityId(cityId);
        // coordinates are stored as microdegrees
        locationHelper.saveShopLocation((int) (shop.latitude * 1e6),
                (int) (shop.longitude * 1e6));

        // If the located city is still the "not located" placeholder, the picked city and its
        // parent region become the saved city and province.
        if (locationHelper.getCity().equals(
                getString(R.string.no_locate_city))) {
            Log.w(getClass().getSimpleName(), "设置选择的城市为定位城市");
            locationHelper.saveCity(cityName);
            locationHelper.saveProvince(RegionDbUtils.getParentRegionName(
                    this, cityId));
        }

        Intent intent = new Intent("cn.norvevik.cw.shop.LOCATION");

        // Clearing the tag makes finish skip its back-to-tag broadcast for this path.
        getIntent().putExtra("back_to_tag", "");
        finish();
        // The shop-location broadcast is still sent after finish, because finish only marks the
        // activity to close and does not leave this method.
        localBroadcastManager5.sendBroadcast(intent);
    }

    private BroadcastReceiver locationReceiver = new LocationSuccessReceiver(
            this);

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.search_button:
            searchLayout.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            PriceFormatter.showKeyboard(this, searchInput);

            break;

        case R.id.cancel:
            searchLayout.setVisibility(View.GONE);
            searchInput.setText("");
            PriceFormatter.hideKeyboard(this, searchInput);
            break;

        case R.id.try_again:
            ((FrameLayout) findViewById(R.id.bad_network))
                    .setVisibility(View.GONE);
            // Reloads the city's shops from page 0 and also retries the location request.
            shopSearchService.loadShops(cityName, 0,
                    new DelegatingCallback(new CitySearchCallback(this), this));
            requestLocation();
            break;

        case R.id.overlay:
            // Tapping the overlay restarts the location request and resets the header text until a
            // new result arrives.
            requestLocation();
            locationText.setText(R.string.no_location);
            break;

        case R.id.back:
            finish();
            break;

        case R.id.choice_city:
            // Reopens the city list with forward false, clearing any activities above an existing
            // CityListActivity, then closes this screen without a transition.
            Intent intent = new Intent(this, CityListActivity.class);
            intent.putExtra("forward", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
            break;

        default:
            break;
        }
    }

    private void requestLocation() {
        Intent intent = new Intent(this, LbsService.class);
        intent.setAction("cn.norvevik.cw.location.REQUEST");
        startService(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit to the search box filters the list again.
        refreshShopList();
    }

    void refreshShopList() {

        String term = searchInput.getText().toString();

        ArrayList<Shop> result = filterShops(term);

        shopAdapter.setData(result, pageIndex, true);
    }

    /**
     * Matching is a case-sensitive substring test, so "Mall" matches "City Mall" but not "city
     * mall". Shops with a null or empty name never match.
     */
    private ArrayList<Shop> filterShops(String word) {
        if (TextUtils.isEmpty(word)) {
            return shops;
        }

        ArrayList<Shop> result = new ArrayList<Shop>();

        for (Shop s : shops) {
            if (!TextUtils.isEmpty(s.name) && s.name.contains(word)) {
                result.add(s);
            }
        }

        return result;
    }
    
    @Override
    public void finish() {
        Intent intent = getIntent();
        String back_to = intent.getStringExtra("back_to_tag");
        if(!TextUtils.isEmpty(back_to)) {
            //发送返回广播
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            Intent back_i = new Intent("cn.norvevik.cw.action.BACK_TO_TAG");
            back_i.putExtra("back_to_tag", back_to);
            manager.sendBroadcast(back_i);
            Log.i("CitySearchResultActivity", "发送了返回广播:" + back_to);
        }
        super.finish();
        // Replaces the default exit with a slide-down animation, for both the back and shop-picked
        // paths.
        overridePendingTransition(R.anim.static_anim,
                R.anim.out_slide_down);
    }
}

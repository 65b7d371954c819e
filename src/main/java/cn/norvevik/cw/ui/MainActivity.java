/*
 * Hosts the main screen as five tabs on a FragmentTabHost, restyles the tab bar, and starts
 * location, version and statistics work. onCreate builds the tabs and registers a local broadcast
 * receiver for location and app actions. It then asks LbsService for a location and may schedule a
 * delayed shop tip. Helper classes such as MainBroadcastReceiver, MainTabChangeListener and
 * TabLayoutFixer are given this activity, which offers package-level fields and methods like
 * queryNearbyShops and checkCityMismatch. The receiver is unregistered in onDestroy, and onResume
 * restores the tab held in currentTab.
 */
package cn.norvevik.cw.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.component.BadgeView;
import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LbsService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.service.n.StatisticsService;
import cn.norvevik.cw.ui.feedback.FeedbackPrefs;
import cn.norvevik.cw.ui.goods.StoreFragment;
import cn.norvevik.cw.ui.home.HomeFragment;
import cn.norvevik.cw.ui.member.MemberFragment;
import cn.norvevik.cw.ui.more.MoreFragment;
import cn.norvevik.cw.ui.news.NewsListFragment;
import cn.norvevik.cw.ui.store.VerifyCityActivity;
import cn.norvevik.cw.util.BackgroundExecutor;

public class MainActivity extends BaseActivity {
    /**
     * It is created with the activity, so onDestroy unregisters the same instance that onCreate
     * registered.
     */
    private BroadcastReceiver actionReceiver = new MainBroadcastReceiver(this);
    FragmentTabHost tabHost;
    /**
     * Time of the back press that showed the exit toast; it is 0 until the first press.
     */
    long lastBackPressTime;
    /**
     * onCreate sets this to home, and onResume selects whatever tag it holds.
     */
    String currentTab;
    /**
     * Set by checkCityMismatch; nothing in this class clears it.
     */
    boolean checkedCity;
    BadgeView badge = null;
    /**
     * Set in onCreate and held only until the first queryNearbyShops call, which takes it and
     * clears the field, so the version check runs at most once for each activity instance.
     */
    private VersionService shopSearcher;
    LocationHelper locationHelper;
    LocalBroadcastManager localBroadcastManager2;

    final void queryNearbyShops() {
        if (shopSearcher != null) {
            // Copied to a final local so the callback keeps its reference after the field is set
            // to null.
            final VersionService searcher = shopSearcher;
            shopSearcher = null;

            searcher.setForceClose(false);
            // Reads every value from the LocationHelper singleton, so onCreate must have set
            // locationHelper before this runs.
            searcher.checkVersion(locationHelper.getLatitude(), locationHelper.getLongitude(), locationHelper.getCity(), locationHelper.getProvince(), locationHelper.getShopId(), new ClientUpdateCallback(this,searcher));
        }
    }
    /**
     * Asks LbsService for a location; the location SUCCESS and FAILURE actions are among those the
     * receiver registered in onCreate listens for.
     */
    private void requestLocation() {
        Intent intent = new Intent(this, LbsService.class);
        intent.setAction("cn.norvevik.cw.location.REQUEST");
        startService(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both resources turns off the closing animation.
        overridePendingTransition(0, 0);
    }

    public FragmentTabHost getTabHost() {
        return tabHost;
    }
    void checkCityMismatch() {
        checkedCity = true;

        // VerifyCityActivity opens only when the shop id is non-zero, the chosen city is not the
        // no_locate_city string, and it differs from the located city. For example, shop 12 with
        // city A located in B opens it, while shop 0 never does.
        if (locationHelper.getShopId() != 0
                && !locationHelper.getCity().equals(getString(R.string.no_locate_city))
                && !locationHelper.getCity().equals(locationHelper.getLocationCity())) {
            startActivity(new Intent(this, VerifyCityActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    public void showBadge() {
        // The badge is built only once. Later calls leave an existing badge alone, even one hidden
        // by hideBadge, so a hidden badge is not shown again here.
        if (badge == null) {
            badge = new BadgeView(this, tabHost.getTabWidget(), 4);
            badge.setText("new");
            badge.setBadgePosition(2);
            badge.setBadgeMargin(5, 0);
            badge.show();
        }
    }

    public void hideBadge() {
        if (badge != null) {
            badge.hide();
        }
    }

    public void checkVersion() {
        StatisticsService service = new StatisticsService(this);
        // The callback receives both this activity and the service instance that sends the
        // statistics.
        service.sendStatistics(this, new StatisticsUploadCallback(this,service));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the member tab's fragment only when it exists and isVisible() or isResumed() returns true.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("member");
        if (fragment != null && (fragment.isVisible() || fragment.isResumed())) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // A second press within 3000 ms runs MainLoadRunnable on the background executor and then
        // exits. Otherwise the time is saved and a toast asks for one more press. Presses at 10000
        // and 12500 exit; presses at 10000 and 13500 only show the toast again.
        if (time - lastBackPressTime < 3000) {
            BackgroundExecutor.getInstance().execute(new MainLoadRunnable(this));
            super.onBackPressed();
        } else {
            lastBackPressTime = time;
            Toast.makeText(this, R.string.one_more_to_exit, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before any addTab call; tab fragments are placed in realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);


        // Each tab gets its own indicator view. With attachToRoot false, inflate does not add it
        // to the widget; addTab does that.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicator.findViewById(R.id.title)).setText("首页");
        ((ImageView) tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.selector_tag_home);
        // The tags home, store, promotion, member and more are the keys used by
        // setCurrentTabByTag, findFragmentByTag and currentTab.
        tabHost.addTab(tabHost.newTabSpec("home").setIndicator(tabIndicator), HomeFragment.class, null);
        currentTab = "home";


        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicator.findViewById(R.id.title)).setText("实体店");
        ((ImageView) tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.selector_tag_store);
        tabHost.addTab(tabHost.newTabSpec("store").setIndicator(tabIndicator), StoreFragment.class, null);


        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicator.findViewById(R.id.title)).setText("资讯");
        ((ImageView) tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.selector_tag_promotion);
        tabHost.addTab(tabHost.newTabSpec("promotion").setIndicator(tabIndicator), NewsListFragment.class, null);


        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicator.findViewById(R.id.title)).setText("会员");
        ((ImageView) tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.selector_tag_member);
        tabHost.addTab(tabHost.newTabSpec("member").setIndicator(tabIndicator), MemberFragment.class, null);

        tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) tabIndicator.findViewById(R.id.title)).setText("百宝箱");
        ((ImageView) tabIndicator.findViewById(R.id.icon)).setImageResource(R.drawable.selector_tag_more);
        tabHost.addTab(tabHost.newTabSpec("more").setIndicator(tabIndicator), MoreFragment.class, null);

        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));


        // Goes over the indicator views added above. Each is cast to RelativeLayout, so the root
        // of tab_indicator must be one, and its params are LinearLayout params because TabWidget
        // is a LinearLayout.
        TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        tabWidget.setStripEnabled(false);
        for (int i = 0; i < tabWidget.getChildCount(); ++i) {
            RelativeLayout child = (RelativeLayout) tabWidget.getChildTabViewAt(i);
            child.setBackgroundResource(R.drawable.selector_main_bar);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            child.setLayoutParams(layoutParams);

            TextView textView = (TextView) child.findViewById(R.id.title);
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            textView.setTextColor(getResources().getColor(R.color.white));
            // A value of 0 removes the bottom alignment, and the title is placed under the icon
            // instead.
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            rlParams.addRule(RelativeLayout.BELOW, R.id.icon);
            textView.setLayoutParams(rlParams);

        }

        // TabLayoutFixer runs one second later on the main thread, after onCreate has returned.
        new Handler().postDelayed(new TabLayoutFixer(this),
                1000
        );

        // Must be set before queryNearbyShops, which takes it only once.
        shopSearcher = new VersionService(this);
        localBroadcastManager2 = LocalBroadcastManager.getInstance(this);
        locationHelper = LocationHelper.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.norvevik.cw.location.SUCCESS");
        intentFilter.addAction("cn.norvevik.cw.location.FAILURE");
        intentFilter.addAction("cn.norvevik.cw.action.LEAVE_MESSAGE");
        intentFilter.addAction("cn.norvevik.cw.action.REMOVE_BADGE");
        intentFilter.addAction("cn.norvevik.cw.action.BACK_TO_TAG");
        // Registering through LocalBroadcastManager means only broadcasts sent inside this app's
        // process reach actionReceiver.
        intentFilter.addAction("cn.norvevik.cw.NEARBY_MESSAGE");

        localBroadcastManager2.registerReceiver(actionReceiver, intentFilter);

        // The location is requested after the receiver is registered, so location broadcasts that
        // arrive soon afterwards are not missed.
        requestLocation();

        // The shop tip is scheduled through MainRefreshRunnable only while FeedbackPrefs reports
        // it is needed.
        if (FeedbackPrefs.needShopTip(this)) {
            new Handler().postDelayed(
                    new MainRefreshRunnable(this),
                    1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        localBroadcastManager2.unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Selects the remembered tab again on every resume, including the first one after
        // onCreate.
        tabHost.setCurrentTabByTag(currentTab);

        if ("store".equals(currentTab)) {
            // GuideOverlay is asked for the store image only while the store tab is the current
            // one.
            new GuideOverlay(this).showGuideOnce(null, R.drawable.director_store, 3);
        }
    }
}

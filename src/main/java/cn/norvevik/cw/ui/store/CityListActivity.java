/*
 * Shows a city picker as a sticky-header list. Fixed rows sit in front of the database cities: a
 * "#" row, the located city and the hot cities. Unless it was opened from member info, the screen
 * listens for local location and shop broadcasts. When no shop is saved it asks LbsService for a
 * position and covers the list with an overlay until the user cancels it. A chosen city goes back
 * to the caller through returnCity, and finish also broadcasts a back-to-tag event when the
 * launching intent carried one.
 */
package cn.norvevik.cw.ui.store;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LbsService;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.member.MemberInfoActivity;
import cn.norvevik.cw.util.RegionDbUtils;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

public class CityListActivity extends BaseActivity implements
        View.OnClickListener {

    ArrayList<ContentValues> cityList;

    
    LocalBroadcastManager localBroadcastManager3;
    
    ArrayList<String> cityNames;
    /**
     * Comes from the "forward" intent extra and is true when that extra is absent.
     */
    boolean forward = true;
    
    FrameLayout overlay;
    /**
     * Set when the user dismisses the waiting overlay with the cancel button.
     */
    boolean overlayCancelled;

    /**
     * After initCityList, this holds the list index of the last hot-city row.
     */
    int hotCityIndex;
    int locationIndex;
    StickyListHeadersListView cityListView;
    ImageButton alphabetButton;
    TextView letterHint;
    LocationHelper locationHelper;

    SectionIndexer cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        forward = intent.getBooleanExtra("forward", true);

        locationHelper = LocationHelper.getInstance(this);

        localBroadcastManager3 = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // When opened from member info, the filter gets no actions. The receiver is still
        // registered, so the unregister in onDestroy stays balanced, but it receives none of these
        // broadcasts.
        if (!intent.getBooleanExtra("from_memberInfo", false)) {
            filter.addAction("cn.norvevik.cw.shop.LOCATION");
            filter.addAction("cn.norvevik.cw.location.SUCCESS");
            filter.addAction("cn.norvevik.cw.location.FAILURE");
        }
        localBroadcastManager3.registerReceiver(cityReceiver,
                filter);

        setContentView(R.layout.activity_city_list);
        // The city list is filled before initAdapter creates the adapter further down.
        initCityList();

        ((TextView) findViewById(R.id.title)).setText(R.string.choice_city);

        overlay = (FrameLayout) findViewById(R.id.overlay);

        cityListView = (StickyListHeadersListView) findViewById(R.id.xlist);
        
        cityListView.setDrawingListUnderStickyHeader(true);
        
        initAdapter();
        
        cityListView.setOnItemClickListener(new CityItemClickListener(this));

        letterHint = (TextView) findViewById(R.id.text);
        alphabetButton = (ImageButton) findViewById(R.id.alphabet);
        alphabetButton.setOnTouchListener(new AlphabetTouchListener(this));

        // A shop id of 0 means no shop is saved yet. In that case the overlay is shown and a
        // location request is sent, and the answer comes back as one of the broadcasts registered
        // above.
        if (locationHelper.getShopId() == 0
                && !intent.getBooleanExtra("from_memberInfo", false)) {
            overlay.setVisibility(View.VISIBLE);
            Intent requestIntent = new Intent(this, LbsService.class);
            requestIntent.setAction("cn.norvevik.cw.location.REQUEST");
            startService(requestIntent);
        }
    }

    void initAdapter() {
        cityAdapter = new CityListAdapter(this, cityListView);
    }

    /**
     * Builds the rows in order. With three hot cities the list becomes [#, located city, hot1,
     * hot2, hot3, database cities...], and hotCityIndex ends at 4. The tokens "#", "@" and "%"
     * mark the row kinds, and every synthetic row has id 0.
     */
    void initCityList() {
        cityList = RegionDbUtils.getCitiesWithTokens(this);

        ContentValues top = new ContentValues();
        top.put("id", 0);
        top.put("name", "#");
        top.put("token", "#");
        cityList.add(0, top);
        
        ContentValues location = new ContentValues();
        location.put("id", 0);
        location.put("name", locationHelper.getCity());
        location.put("token", "@");
        locationIndex = 1;
        cityList.add(locationIndex, location);

        String[] hotCities = getResources().getStringArray(R.array.hot_cities);
        hotCityIndex = locationIndex;
        for(String city:hotCities) {
            ContentValues hot = new ContentValues();
            hot.put("id", 0);
            hot.put("name", city);
            hot.put("token", "%");
            // Pre-increment starts at locationIndex + 1, so the first hot city lands at index 2,
            // right after the located city.
            cityList.add(++hotCityIndex, hot);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        
        // Only request code 112 with non-null data is handled, and the result code is ignored. The
        // "city" extra is passed on as the chosen city.
        if(requestCode == 112 && intent != null) {
            String cname = intent.getStringExtra("city");
            returnCity(cname);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void returnCity(String city) {
        Intent city_intent = new Intent(this, MemberInfoActivity.class);
        city_intent.putExtra("city", city);
        // Result code 11 carries the city extra back to the caller, and finish then runs the
        // back-to-tag check below.
        setResult(11, city_intent);
        finish();
    }
    
    
    @Override
    public void finish() {
        Intent intent = getIntent();
        String back_to = intent.getStringExtra("back_to_tag");
        // The back-to-tag broadcast is sent only when the launching intent had a non-empty tag. It
        // goes out before super.finish.
        if(!TextUtils.isEmpty(back_to)) {
            //发送返回广播
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            Intent back_i = new Intent("cn.norvevik.cw.action.BACK_TO_TAG");
            back_i.putExtra("back_to_tag", back_to);
            manager.sendBroadcast(back_i);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.cancel:
            // Records the dismissal besides hiding the overlay.
            overlayCancelled = true;
            overlay.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Created when the object is constructed, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver cityReceiver = new CityListReceiver(this);

    @Override
    protected void onDestroy() {
        localBroadcastManager3.unregisterReceiver(cityReceiver);
        super.onDestroy();
    }

}

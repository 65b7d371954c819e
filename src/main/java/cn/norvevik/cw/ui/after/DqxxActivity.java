/*
 * Region picker with three linked wheels for province, city and area, read from a local SQLite
 * file. onCreate opens the database and binds the views before loadRegions fills the wheels.
 * Scrolling the province wheel hands off to DqxxProvinceListener, which rewrites the lists and
 * adapters held in this activity's package-visible fields. Submit returns the ids and names of the
 * selection as result extras, and onDestroy closes the database.
 */
package cn.norvevik.cw.ui.after;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.util.RegionDbUtils;

import java.io.File;
import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

public class DqxxActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnSubmit, btnCancel;
	private WheelView provinceWheel;
	/**
	 * Each list is indexed by wheel position, so a wheel's current item selects the row returned
	 * on submit. The lists are replaced whenever a parent wheel changes.
	 */
	ArrayList<ContentValues> provinces, cities, areas;
	WheelView cityWheel, areaWheel;
	SQLiteDatabase database;

	LocationHelper locationHelper;
	kankan.wheel.widget.OnWheelScrollListener provinceListener = new DqxxProvinceListener(this);
	kankan.wheel.widget.OnWheelScrollListener cityListener = new CityChangedListener(this);

	/**
	 * Builds a new adapter from the rows and the column name passed as field, with a String array
	 * sized to the row count.
	 */
	final kankan.wheel.widget.adapters.WheelViewAdapter createAdapter(ArrayList<ContentValues> list, String field) {
		kankan.wheel.widget.adapters.WheelViewAdapter adapter = new CityWheelAdapter(this, this, new String[list.size()],
				list, field);
		return adapter;
	}

	@Override
	public void finish() {
		// Passing 0 and 0 turns off the closing animation.
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Fills the wheels top-down: provinces, then the cities of the first province, then the areas
	 * of the first city, each wheel starting at position 0. It needs at least one province row and
	 * one city row, because get(0) throws on an empty list. An empty area list is tolerated and
	 * handled on submit.
	 */
	public void loadRegions() {
		provinces = RegionDbUtils.getProvinces(database,
				locationHelper.getProvince());
		provinceWheel.setViewAdapter(createAdapter(provinces, "province"));
		provinceWheel.setVisibleItems(7);
		provinceWheel.setCurrentItem(0);
		provinceWheel.addScrollingListener(provinceListener);

		cities = RegionDbUtils.getCities(database,
				provinces.get(0).getAsInteger("province_id"),
				locationHelper.getCity());
		cityWheel.setViewAdapter(createAdapter(cities, "city"));
		cityWheel.setCurrentItem(0);
		cityWheel.setVisibleItems(7);
		cityWheel.addScrollingListener(cityListener);

		areas = RegionDbUtils.getAreas(database,
				cities.get(0).getAsInteger("city_id"),
				locationHelper.getAddress());
		areaWheel.setViewAdapter(createAdapter(areas, "area"));
		areaWheel.setCurrentItem(0);
		areaWheel.setVisibleItems(7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.submit:
			ContentValues province = provinces.get(provinceWheel
					.getCurrentItem());
			ContentValues city = cities.get(cityWheel.getCurrentItem());
			// With no area rows, get throws for the wheel position; the exception is swallowed so
			// area stays null.
			ContentValues area = null;
			try {
				area = areas.get(areaWheel.getCurrentItem());
			} catch (IndexOutOfBoundsException ignore) {
			}

			Intent data = new Intent();
			data.putExtra("province_id", province.getAsInteger("province_id"));
			data.putExtra("province", province.getAsString("province"));
			data.putExtra("city_id", city.getAsInteger("city_id"));
			data.putExtra("city", city.getAsString("city"));
			if (area != null) {
				data.putExtra("area_id", area.getAsInteger("area_id"));
				data.putExtra("area", area.getAsString("area"));
				data.putExtra("full_area", area.getAsString("full_area"));
			} else {
				data.putExtra("area_id", city.getAsInteger("city_id"));
				data.putExtra("area", city.getAsString("city"));
				data.putExtra("full_area",
						province.getAsString("province")
								+ city.getAsString("city"));
			}
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// openOrCreateDatabase creates an empty file at this path if none exists yet.
		File databasePath=new File(getFilesDir(),"dqxx.db");
		database=this.openOrCreateDatabase(databasePath.getAbsolutePath(),
				Context.MODE_PRIVATE, null);

		locationHelper = LocationHelper.getInstance(this);
		setContentView(R.layout.activity_dqxx);
		provinceWheel = (WheelView) findViewById(R.id.provice);
		cityWheel = (WheelView) findViewById(R.id.city);
		areaWheel = (WheelView) findViewById(R.id.area);
		btnCancel = (ImageButton) findViewById(R.id.cancel);
		btnSubmit = (ImageButton) findViewById(R.id.submit);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		loadRegions();
	}

	@Override
	protected void onDestroy() {
		if (database != null) {
			database.close();
			database = null;
		}
		super.onDestroy();
	}
}

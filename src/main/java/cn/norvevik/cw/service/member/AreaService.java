/*
 * Loads the region tree through the cached network base and stores it locally only when the
 * server's version is newer than the saved one. onPreRequest copies the version saved in the
 * "area_shops_count" preferences into the request. The server replies with a version and the
 * province list. onSuccess numbers every province, city and area, hands the list to RegionDbUtils,
 * and then saves the new version. requestAreas starts the sequence with a fresh request under
 * action 0.
 */
package cn.norvevik.cw.service.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import cn.norvevik.cw.db.entity.Area;
import cn.norvevik.cw.db.entity.CityArea;
import cn.norvevik.cw.db.entity.Province;
import cn.norvevik.cw.service.CWException;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.util.RegionDbUtils;

import java.util.ArrayList;

public class AreaService extends CachedNetworkService<AddressChoiceRequest, AddressChoiceResponse> {
	public AreaService(Context context) {
		super(context);
	}
	
	/**
	 * 为所有省、市、区按顺序编号。
	 */
	protected void indexProvinces(ArrayList<Province> provinces) {
		// Each level is numbered from 0 within its own parent list. With provinces [A, B], A gets
		// 0 and B gets 1, and the first city of B gets 0 again, not a number that follows A's
		// cities. Every province needs a non-null city list and every city a non-null area list.
		int count = provinces.size();
		for (int i = 0; i < count; i++) {
			Province province = provinces.get(i);
			province.index = i;
			indexCities(province.citys);
		}
	}
	
	private void indexCities(ArrayList<CityArea> cities) {
		int count = cities.size();
		for (int i = 0; i < count; i++) {
			CityArea city = cities.get(i);
			city.index = i;
			indexAreas(city.areas);
		}
	}

	private void indexAreas(ArrayList<Area> areas) {
		int count = areas.size();
		for (int i = 0; i < count; i++) {
			Area area = areas.get(i);
			area.index = i;
		}
	}

	@Override
	protected void onPreRequest(int action, AddressChoiceRequest request) {
		Log.i("AreaService", "开始加载地区数据...");
		SharedPreferences prefs = context.getSharedPreferences("area_shops_count", Context.MODE_PRIVATE);
		// -1 stands for no data saved yet, so it is below any non-negative version the server
		// sends.
		request.ver = prefs.getInt("ver", -1);
	}

	@Override
	protected void onSuccess(int action, AddressChoiceRequest request, AddressChoiceResponse response) {
		if (response != null && response.addresses != null) {
			SharedPreferences prefs = context.getSharedPreferences("area_shops_count", Context.MODE_PRIVATE);
			// Data is written only when the reply is newer: stored 3 and reply 4 writes, stored 4
			// and reply 4 skips.
			if(prefs.getInt("ver", -1) < response.ver) {
				Log.i("AreaService", "正在将地区数据写入数据库...");
				indexProvinces(response.addresses);
				RegionDbUtils.updateProvinceSortOrder(response.addresses, context);
				// The version is saved only after the database call returns, so if that call
				// throws, the old version stays and a later reply with the same version is written
				// again.
				prefs.edit().putInt("ver", response.ver).commit();
			}
		}
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void executeTask(AsyncTask<String, Void, CWException> task) {
		// Runs the task with one empty string argument through AsyncTask.execute, on its default
		// executor.
		task.execute("");
	}
	
	public void requestAreas(ServiceCallback callback) {
		// A new request on each call, so onPreRequest fills in ver fresh from preferences.
		setRequest(new AddressChoiceRequest());
		execute(0, callback);
	}
}

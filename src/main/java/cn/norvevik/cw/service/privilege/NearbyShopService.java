/*
 * Loads shops for a city and promotion and orders them by distance. loadNearby sets a
 * LongitudeRequest and executes it with what code 0; sortByDistance then sorts the list from the
 * inherited response with ShopDistanceComparator.
 */
package cn.norvevik.cw.service.privilege;

import android.content.Context;

import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;
import java.util.Collections;

public class NearbyShopService extends NetworkService<LongitudeRequest,ShopListResponse>{

	public NearbyShopService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, LongitudeRequest request) {

	}

	@Override
	protected void onSuccess(int what, LongitudeRequest request,
			ShopListResponse response) {

	}

	public ArrayList<Shop> getShops() {
		return response == null ? null : response.shops;
	}
	
	/**
	 * 按距离排序
	 * @param currentLatitude
	 * @param currentLongtitude
	 */
	public ArrayList<Shop> sortByDistance(double currentLatitude,double currentLongtitude){

		// getShops returns the response's own list, so the sort below reorders it in place and
		// later getShops calls see the sorted order.
		ArrayList<Shop> shops = getShops();
		
		// An empty list becomes null, so callers get null both when there is no response and when
		// there are zero shops.
		if(shops != null && shops.size() != 0){
			Collections.sort(shops, new ShopDistanceComparator(currentLatitude, currentLongtitude));
		}else{
			shops = null;
		}
		
		return shops;
	}
	
	public void loadNearby(int city_id, int promotion_id,ServiceCallback callback) {
		setRequest( new LongitudeRequest(city_id, promotion_id));
		execute(0, callback);
	}
}

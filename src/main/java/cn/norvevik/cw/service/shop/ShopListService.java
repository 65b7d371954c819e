/*
 * Fetches a city's shop list through the cached network base class and keeps a local copy in
 * ShopDao. The local rows are replaced only when the server's version is newer, and the response
 * then carries the list read back from the database. loadShops starts the request; getShops and
 * getShopsByDistance read the stored response afterwards.
 */
package cn.norvevik.cw.service.shop;

import android.content.Context;

import cn.norvevik.cw.db.dao.ShopDao;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;
import java.util.Collections;

public class ShopListService extends CachedNetworkService<ShopListRequest, ShopListResponse> {

    public ShopListService(Context context) {
        super(context);
    }

    @Override
    protected void onPreRequest(int mode, ShopListRequest request) {

    }

    @Override
    protected void onSuccess(int mode, ShopListRequest request, ShopListResponse response) {
        ShopDao dao = new ShopDao(context);
        // Deleting before inserting means rows that are gone from the server do not remain; an
        // equal or older version leaves the table unchanged.
        if (response.ver > request.ver) {
            dao.deleteByCity(request.city);
            dao.insertAll(response.shops);
        }

        response.shops = dao.findByCity(request.city);
    }

    public void loadShops(String city, int info_id, ServiceCallback callback) {
        setRequest(new ShopListRequest(city, info_id));
        execute(0, callback);
    }

    public ArrayList<Shop> getShops() {
        return response == null ? null : response.shops;
    }

    public ArrayList<Shop> getShopsByDistance(double latitude, double longitude) {
        ArrayList<Shop> shops = getShops();
        if (shops == null || shops.size() == 0) {
            shops = null;
        } else {
            // The sort works in place on the cached list, so later getShops calls also return it
            // in distance order.
            Collections.sort(shops, new DistanceComparator(this, latitude, longitude));
        }

        return shops;
    }

}

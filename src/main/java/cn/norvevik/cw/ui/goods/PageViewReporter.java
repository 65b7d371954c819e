/*
 * Builds a LocationStat recording one view of the city category menu and hands it to
 * StatisticsUtils. CategoryMenuFragment submits this to BackgroundExecutor each time the shop id
 * changes. The shop id comes from the constructor, while the city and province come from
 * LocationHelper.
 */
package cn.norvevik.cw.ui.goods;

import android.util.Log;

import cn.norvevik.cw.db.entity.push.LocationStat;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.push.DeviceUuidFactory;
import cn.norvevik.cw.util.RegionDbUtils;
import cn.norvevik.cw.util.StatisticsUtils;

/**
 * 进入城市分类页面统计
 * 
 */
class PageViewReporter implements Runnable {
    final CategoryMenuFragment fragment;
    private final int shopId;

    PageViewReporter(CategoryMenuFragment categoryMenuFragment,
            int shopId) {
        this.fragment = categoryMenuFragment;
        this.shopId = shopId;
    }

    @Override
    public void run() {
        LocationStat locationStat = new LocationStat();
        // Each run records exactly one page view.
        locationStat.android_pv = 1;
        locationStat.shop_id = shopId;
        //统计定位城市
        locationStat.city_id = LocationHelper.getInstance(this.fragment.getActivity()).getLocationCityId();
        locationStat.city_name = LocationHelper.getInstance(this.fragment.getActivity()).getLocationCity();
        locationStat.province_name = LocationHelper.getInstance(this.fragment.getActivity()).getProvince();
        // The province id is looked up from the province name that LocationHelper reported.
        locationStat.province_id = RegionDbUtils.getProvinceId(    
                this.fragment.activity, locationStat.province_name);
        // The device id is stored in mac_addr.
        locationStat.mac_addr = new DeviceUuidFactory(this.fragment.activity).getDeviceUuid().toString();
        Log.d("MenuFragment", "provinceId: " + locationStat.province_id);
        StatisticsUtils.recordLocationStat(locationStat, this.fragment.getActivity());
    }
}

/*
 * Click handler fixed to one shop's map point and name; each click hands both, with the activity,
 * to ContactActions.navigate.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.norvevik.cw.util.ContactActions;

class NavigateClickListener implements View.OnClickListener {

    final NearbyShopActivity activity;
    private final GeoPoint point;
    private final String shopName;

    NavigateClickListener(NearbyShopActivity activity, GeoPoint point,
            String shopName) {
        this.activity = activity;
        this.point = point;
        this.shopName = shopName;
    }

    @Override
    public void onClick(View v) {
        ContactActions.navigate(activity, point, shopName);
    }
}

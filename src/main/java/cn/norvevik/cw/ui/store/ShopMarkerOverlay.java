/*
 * Map overlay of shop markers that sends taps to the activity's popup.
 */
package cn.norvevik.cw.ui.store;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 显示商铺的图标
 */
class ShopMarkerOverlay extends ItemizedOverlay<OverlayItem> {

    final NearbyShopActivity activity;

    public ShopMarkerOverlay(NearbyShopActivity activity, Drawable marker, MapView mapView) {
        super(marker, mapView);
        this.activity = activity;
    }

    @Override
    protected boolean onTap(int index) {
        // A marker tap opens the popup for that item index before the base overlay handles the
        // tap.
        activity.showPopup(index);
        return super.onTap(index);
    }

    @Override
    public boolean onTap(GeoPoint pt, MapView mapView) {
        // Any tap on the map hides the popup, and returning false leaves the tap unconsumed for
        // the map.
        activity.hidePopup();
        return false;
    }

}

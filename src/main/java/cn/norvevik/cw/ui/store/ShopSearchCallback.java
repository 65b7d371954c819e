/*
 * Times a nearby or coupon shop search and, on finish, takes the distance-sorted shops from the
 * request that matches the activity's coupon mode. It then either shows them on the map and list
 * or ends locating with a toast. onStart must run before onFinish so the elapsed time is measured.
 * Results are held back until at least three seconds after onStart.
 */
package cn.norvevik.cw.ui.store;

import android.os.Handler;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

/**
 * 商家搜索的回调
 *
 */
class ShopSearchCallback extends EmptyCallback {

    final NearbyShopActivity activity;
    long startTime, endTime;
    boolean slowSearch;

    ShopSearchCallback(NearbyShopActivity activity) {
        this.activity = activity;
    }

    /**
     * Used by both the immediate path and DelayedShowTask. The list fragment is updated only if
     * list mode has already created it.
     */
    final void showResults(int result) {
        activity.onLocated();
        activity.zoomToShops();
        activity.addShopOverlay();
        activity.loadPortraits();

        if (activity.listFragment != null) {
            activity.listFragment.showShops(activity.shops, result);
            activity.listFragment.setLocationText(activity.locator.getAddress());
        }
    }

    @Override
    public void onStart() {
        startTime = System.currentTimeMillis();
        slowSearch = false;
    }

    @Override
    public void onFinish(int result) {
        if (!activity.stopped) {
            endTime = System.currentTimeMillis();
            slowSearch = (endTime - startTime) > 3000;

            // A couponId of -1 selects the plain nearby request; any other value uses the coupon
            // request. Both sort by distance from the locator's position.
            if (activity.couponId == -1) {
                activity.shops = activity.nearbyRequest.getShopsByDistance(activity.locator.getLatitude(),
                        activity.locator.getLongitude());
            } else {
                activity.shops = activity.couponRequest.sortByDistance(activity.locator.getLatitude(),
                        activity.locator.getLongitude());
            }
            if (activity.shops != null && activity.shops.size() > 0
                    && !activity.isFinishing()) {
                // For example, a search finishing 1200 ms after onStart is shown after a further
                // 1800 ms, while one taking 3500 ms is shown at once.
                if (slowSearch) {
                    showResults(result);
                } else {
                    // 不足3秒时延迟到满3秒再显示结果
                    new Handler().postDelayed(new DelayedShowTask(this, result),
                            3000 - (endTime - startTime));
                }
            } else {
                // With no shops, locating still ends. A finish code of 0 gives the no-shop message
                // (or the no-usable-city one in coupon mode), 1 and 2 give the timeout message,
                // and any other code gives the server error message.
                activity.onLocated();
                if (result == 0) {
                    if (activity.couponId == -1) {
                        Toast.makeText(activity, R.string.no_shop,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, R.string.no_usable_city,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // 根据错误类型赋值提示消息
                    switch (result) {
                    case 1:
                    case 2:
                        Toast.makeText(activity, R.string.timeout,
                                Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(activity, R.string.server_exception,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}

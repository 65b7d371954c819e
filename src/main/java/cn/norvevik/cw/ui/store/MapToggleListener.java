/*
 * Shows or hides the list container when the list-mode switch changes, and creates and attaches
 * the list fragment the first time list mode is turned on.
 */
package cn.norvevik.cw.ui.store;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;

import cn.norvevik.app.R;

/**
 * 切换地图模式的事件
 */
class MapToggleListener implements CompoundButton.OnCheckedChangeListener {

    final NearbyShopActivity activity;

    MapToggleListener(NearbyShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean onlyListMode) {
        if (onlyListMode) {
            activity.container.setVisibility(View.VISIBLE);
            // The fragment is made once and kept in the activity, so later toggles only change the
            // container's visibility.
            if (activity.listFragment == null) {
                activity.listFragment = new NearbyShopListFragment();

                FragmentManager fm = activity.getSupportFragmentManager();
                fm.beginTransaction().add(R.id.container, activity.listFragment).commit();
                // Runs the add at once so the fragment's views exist before the location text and
                // shops are set below.
                fm.executePendingTransactions();

                if (activity.shops != null) {
                    activity.listFragment.setLocationText(activity.locator.getAddress());
                    activity.listFragment.showShops(activity.shops, 0);
                }
            }
        } else {
            activity.container.setVisibility(View.GONE);
        }
    }
}

/*
 * Reacts to tab switches in MainActivity. It hides a showing loading indicator. On the store tab
 * it runs the city check once, then either sends the user to pick a shop or shows the store guide.
 * On the more tab it hides the badge. It always records the new tab last.
 */
package cn.norvevik.cw.ui;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;

class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {

        if (activity.isLoading()) {
            activity.hideLoading();
        }

        if ("store".equals(tabId)) {

            if (!activity.checkedCity) {
                activity.checkedCity = true;
                activity.checkCityMismatch();
            }

            // With shop id 0 the user must pick a shop first. With the no-locate city the city
            // list opens; otherwise it shows search results for the located city.
            if (activity.locationHelper.getShopId() == 0) {
                Intent intent = new Intent();
                if (activity.locationHelper.getCity().equals(activity.getString(R.string.no_locate_city))) {

                    intent.setClass(activity, CityListActivity.class);

                } else {

                    intent.setClass(activity, CitySearchResultActivity.class);
                    intent.putExtra("city", activity.locationHelper.getCity());
                }
                // currentTab still holds the previous tab here, so the picker learns where to
                // return.
                intent.putExtra("back_to_tag", activity.currentTab);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_slide_up, R.anim.static_anim);
                Toast.makeText(activity, R.string.choice_one_shop_first, Toast.LENGTH_LONG)
                        .show();

            } else {
                GuideOverlay guide = new GuideOverlay(activity);
                guide.showGuideOnce(null, R.drawable.director_store, 3);
            }

        } else if ("more".equals(tabId)) {

            activity.hideBadge();

        }

        activity.currentTab = tabId;

    }
}

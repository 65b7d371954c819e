/*
 * Fills a city search result screen when a shop search finishes. The finish code becomes the
 * activity's page index, and the service's shop list is passed to the adapter.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class CitySearchCallback extends EmptyCallback {
    final CitySearchResultActivity activity;

    CitySearchCallback(CitySearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int result) {
        activity.pageIndex = result;

        // 显示搜索结果
        activity.shops = activity.shopSearchService.getShops();
        // The search button and the empty view are attached only when there are results, but
        // setData runs in every case.
        if (activity.shops != null && activity.shops.size() > 0) {
            activity.searchButton.setVisibility(View.VISIBLE);
            activity.shopAdapter.setEmptyView(activity.findViewById(R.id.search_empty));
        }
        activity.shopAdapter.setData(activity.shops, result, true);
    }
}

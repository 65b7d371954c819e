/*
 * Drives GoodsSearchActivity's overlay and result panels around a search request. The overlay is
 * raised above other views while the request runs. On a 0 status the results or the no-result view
 * are shown and the history list is removed.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.cw.service.EmptyCallback;

class GoodsSearchCallback extends EmptyCallback {

    final GoodsSearchActivity activity;

    GoodsSearchCallback(GoodsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.overlayView.bringToFront();
        activity.overlayView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onFinish(int statusCode) {
        activity.overlayView.setVisibility(View.GONE);
        activity.searchStarted = false;
        // A non-zero status only hides the overlay and clears searchStarted, leaving the history
        // in place.
        if (statusCode == 0) {
            if (activity.searchService.getProducts() != null
                    && activity.searchService.getProducts().size() > 0) {
                activity.showResults();
            } else {
                activity.noResultView.setVisibility(View.VISIBLE);
            }
            activity.hideHistoryFragment();
        }
    }

}

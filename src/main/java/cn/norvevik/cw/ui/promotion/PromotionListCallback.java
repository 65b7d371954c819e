/*
 * Connects the pull-list controller to PromotionListFragment. It builds a PromotionListAdapter
 * over the loaded items, starts a fresh load when the list is cleared, and starts a paged load
 * when more items are requested.
 */
package cn.norvevik.cw.ui.promotion;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Promotion;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class PromotionListCallback implements PullListCallback<Promotion> {
    final PromotionListFragment fragment;

    PromotionListCallback(PromotionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public ArrayAdapter<Promotion> createAdapter(ArrayList<Promotion> objects) {
        return new PromotionListAdapter(fragment.getActivity(), objects);
    }

    @Override
    public void onClear() {
        fragment.loadPromotions();
    }

    @Override
    public void onLoadMore() {
        fragment.loadMorePromotions();
    }
}

/*
 * Handles the two pull gestures on GoodsFragment's list. Pulling down drops the cached products
 * for the current shop and category and reloads them without the status wrapper; pulling up
 * fetches the next page.
 */
package cn.norvevik.cw.ui.goods;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;


class GoodsRefreshListener implements PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView> {

    final GoodsFragment fragment;

    GoodsRefreshListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
        String key = GoodsFragment.buildCacheKey(fragment.cityId, fragment.category
                .id);
        // Evicting first makes selectCity miss the cache and go to the network.
        ProductCache.getInstance().evict(key);

        fragment.selectCity(fragment.category, true, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
        fragment.loadMore();
    }

}

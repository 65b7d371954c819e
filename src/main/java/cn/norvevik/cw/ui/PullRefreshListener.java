/*
 * Pull-to-refresh listener for PullListController. A pull down disables item clicks, drops the
 * items and adapter, and calls onClear; a pull up calls onLoadMore.
 */
package cn.norvevik.cw.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;


class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final PullListController controller;

    PullRefreshListener(PullListController controller) {
        this.controller = controller;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The listener is saved so that finishRefresh can restore it after the reload.
        controller.itemClickListener = controller.listView.getOnItemClickListener();
        controller.listView.setOnItemClickListener(null);
        controller.items = null;
        controller.adapter = null;
        controller.callback.onClear();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        controller.callback.onLoadMore();
    }

}

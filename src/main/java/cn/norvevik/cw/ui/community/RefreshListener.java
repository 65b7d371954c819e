/*
 * Responds to a pull-to-refresh gesture on the service list by asking the activity for the next
 * page through loadMore.
 */
package cn.norvevik.cw.ui.community;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {

    final CommunityServiceActivity activity;

    RefreshListener(CommunityServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMore();

    }

}

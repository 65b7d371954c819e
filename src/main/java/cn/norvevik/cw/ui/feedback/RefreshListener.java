/*
 * Forwards each pull-to-refresh on the feedback list to AccountFeedbackFragment.loadOlderMessages,
 * which requests the page older than lastTime.
 */
package cn.norvevik.cw.ui.feedback;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载老消息
 *
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * 反馈主界面
     */
    final AccountFeedbackFragment fragment;

    RefreshListener(final AccountFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        fragment.loadOlderMessages();
    }

}

package cn.norvevik.cw.ui.feedback;

import cn.norvevik.cw.service.EmptyCallback;

/**
 * 刷新反馈历史
 *
 */
class RefreshCallback extends EmptyCallback {

    /**
     *反馈主界面
     */
    final AccountFeedbackFragment fragment;

    RefreshCallback(final AccountFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 查询完成处理
     */
    @Override
    public void onFinish(final int code) {
        // Other codes skip the list update; the refresh ends either way, so the list can be pulled again.
        if (code == 0) {
            fragment.onHistoryLoaded();
        }
        fragment.refreshList.onRefreshComplete();
    }

}

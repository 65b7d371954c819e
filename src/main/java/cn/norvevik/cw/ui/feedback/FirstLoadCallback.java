/*
 * After the first history request succeeds, resets the stored message count to 0 and passes the
 * page to AccountFeedbackFragment.onHistoryLoaded.
 */
package cn.norvevik.cw.ui.feedback;

import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 加载首次反馈
 *
 */
class FirstLoadCallback extends EmptyCallback {

    /**
     * 意见反馈主界面
     */
    final AccountFeedbackFragment fragment;

    FirstLoadCallback(final AccountFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 反馈完成
     */
    @Override
    public void onFinish(final int code) {
        if (code == 0) {
            UserPrefs.getInstance(fragment.getActivity()).setCountMessage(0);
            // Pulling is enabled first, and onHistoryLoaded may disable it again when the page has
            // fewer than 20 entries.
            fragment.refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            fragment.onHistoryLoaded();
        }
    }

}

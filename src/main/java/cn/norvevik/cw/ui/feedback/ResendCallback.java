/*
 * Records the outcome of one feedback submission for its ShopTalk, for both first sends and
 * resends. Success moves the message out of pendingMessages and stores status 0. Failure sets its
 * flag and stores -1. In both cases the list is redrawn.
 */
package cn.norvevik.cw.ui.feedback;

import cn.norvevik.cw.db.dao.FeedbackDao;
import cn.norvevik.cw.db.entity.ShopTalk;
import cn.norvevik.cw.service.EmptyCallback;

/**
 * 发送返回
 *
 */
class ResendCallback extends EmptyCallback {

    /**
     * 反馈主界面
     */
    final AccountFeedbackFragment fragment;

    /**
     * 反馈数据
     */
    private final ShopTalk message;

    ResendCallback(final AccountFeedbackFragment fragment, final ShopTalk message) {
        this.fragment = fragment;
        this.message = message;
    }

    /**
     * 反馈完成
     */
    @Override
    public void onFinish(final int code) {
        if (code == 0) {

            // 从待发送移除
            fragment.pendingMessages.remove(message.created);

            // A message loaded as failed keeps shop_talk -1 in memory, and putting it in
            // failedMessages is what makes MessageAdapter hide its resend button.
            if (message.shop_talk == -1){
                fragment.failedMessages.put(message.created, message);
            }

            // 状态设置
            fragment.failedFlags.put(message.created, false);
            // 更新本地状态
            new FeedbackDao(fragment.getActivity()).updateShopTalk(message.created, 0);

            fragment.clearInput(true);

            // 刷新显示
            fragment.adapter.notifyDataSetChanged();

            if (fragment.firstLoad) {
                // 初始加载滚动到最后
                fragment.scrollToBottom();
                fragment.firstLoad = false;
            }
        } else {
            // 发送失败
            // 设置状态标记
            fragment.failedFlags.put(message.created, true);

            // 更新本地状态
            new FeedbackDao(fragment.getActivity()).updateShopTalk(message.created, -1);
            // A message sent in this session stays in pendingMessages, so the true flag makes its
            // row show the resend button.
            fragment.clearInput(false);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

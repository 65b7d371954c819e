/*
 * Carries out a confirmed resend from the dialog: it closes the dialog, marks the message as
 * sending and submits it again through sendToServer.
 */
package cn.norvevik.cw.ui.feedback;

import android.view.View;

import cn.norvevik.cw.db.entity.ShopTalk;
import cn.norvevik.cw.ui.more.MoreFragment.CWDialog;

/**
 * 重发事件
 *
 */
class ResendClickListener implements View.OnClickListener {

    /**
     * 反馈主界面
     */
    final AccountFeedbackFragment fragment;

    /**
     * 弹窗
     */
    private final CWDialog dialog;

    /**
     * 反馈信息
     */
    private final ShopTalk message;

    ResendClickListener(final AccountFeedbackFragment fragment, final CWDialog dialog, final ShopTalk message) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onClick(View view) {

        // 重新发送
        dialog.dismiss();

        // Clearing firstLoad keeps ResendCallback from scrolling to the bottom after this resend.
        fragment.firstLoad = false;

        // 设置状态为正在发送
        fragment.failedFlags.put(message.created, false);

        // 更新显示
        fragment.adapter.notifyDataSetChanged();

        // 重新提交到服务器
        fragment.sendToServer(message);
    }

}

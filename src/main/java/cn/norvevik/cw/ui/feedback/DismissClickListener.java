/*
 * Closes the CWDialog opened by confirmResend when its cancel-labelled positive button is tapped,
 * leaving the message's pending or failed state unchanged.
 */
package cn.norvevik.cw.ui.feedback;

import android.view.View;

import cn.norvevik.cw.ui.more.MoreFragment.CWDialog;

/**
 * 关闭弹窗
 */
class DismissClickListener implements View.OnClickListener {

    /**
     * 反馈主界面
     */
    final AccountFeedbackFragment fragment;

    /**
     * 弹窗
     */
    private final CWDialog dialog;

    DismissClickListener(final AccountFeedbackFragment fragment, final CWDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

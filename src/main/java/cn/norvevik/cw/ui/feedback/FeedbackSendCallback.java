/*
 * Calls FeedbackNoAccountFragment.onSendResult when the submit finishes with code 0, and does
 * nothing for any other code.
 */
package cn.norvevik.cw.ui.feedback;

import cn.norvevik.cw.service.EmptyCallback;

/**
 * 意见反馈发送返回
 *
 */
class FeedbackSendCallback extends EmptyCallback {

    /**
     * 意见反馈主界面
     */
    final FeedbackNoAccountFragment fragment;

    FeedbackSendCallback(final FeedbackNoAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(final int code) {
        if (code == 0) {
            fragment.onSendResult();
        }
    }

}

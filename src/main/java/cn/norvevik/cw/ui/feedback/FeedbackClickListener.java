/*
 * Handles the send and back buttons of FeedbackNoAccountFragment, hiding the keyboard first in
 * both cases. Back then waits 100 ms on the calling thread and finishes FeedbackActivity with its
 * slide animation.
 */
package cn.norvevik.cw.ui.feedback;

import android.view.View;

import cn.norvevik.app.R;

/**
 * 意见反馈事件
 *
 */
class FeedbackClickListener implements View.OnClickListener {

    /**
     * 意见反馈主界面
     */
    final FeedbackNoAccountFragment fragment;

    FeedbackClickListener(final FeedbackNoAccountFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnOk://发送
                fragment.hideKeyboard();
                fragment.sendFeedback();
                break;
            case R.id.back:
                fragment.hideKeyboard();
                // The cast below requires the host activity to be FeedbackActivity.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ((FeedbackActivity) fragment.getActivity()).finishWithAnimation();
                break;
        }
    }

}

/*
 * Routes clicks on the logged-in feedback screen to AccountFeedbackFragment. A tap on the input
 * posts a ScrollToBottomTask after 100 ms, send hides the keyboard and sends, and back hides the
 * keyboard before finishing FeedbackActivity with its slide animation.
 */
package cn.norvevik.cw.ui.feedback;

import android.os.Handler;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.util.PriceFormatter;

/**
 * 按钮单击
 *
 */
class AccountClickListener implements View.OnClickListener {

    /**
     * 反馈主界面
     */
    final AccountFeedbackFragment fragment;

    /**
     * 处理器
     */
    Handler handler;

    AccountClickListener(final AccountFeedbackFragment fragment) {
        this.fragment = fragment;
        // The Handler binds to the looper of the thread that builds this listener, which is the
        // fragment's construction thread because the fragment creates it as a field.
        handler = new Handler();
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.etFeedback:
                handler.postDelayed(new ScrollToBottomTask(this), 100);
                break;

            case R.id.btnSend:
                // 隐藏软件盘
                PriceFormatter.hideKeyboard(fragment.getActivity());

                // 发送消息
                fragment.sendMessage();
                break;

            case R.id.back:
                PriceFormatter.hideKeyboard(fragment.getActivity());
                // 延迟关闭当前Fragment，以先关闭软件盘
                try {
                    // This blocks the calling thread for 100 ms before finishing, and the cast
                    // below requires the host activity to be FeedbackActivity.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ((FeedbackActivity) fragment.getActivity()).finishWithAnimation();
                break;
        }
    }

}

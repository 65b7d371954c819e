/*
 * On each touch of the input box, focuses it and resets its input type to plain text.
 */
package cn.norvevik.cw.ui.feedback;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/**
 * 输入触屏事件
 *
 */
class InputTouchListener implements View.OnTouchListener {

    /**
     * 反馈主界面
     */
    final AccountFeedbackFragment fragment;

    InputTouchListener(final AccountFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        fragment.inputText.requestFocus();
        fragment.inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Returning false lets the EditText handle the touch as well, so taps still reach the
        // click listener.
        return false;
    }

}

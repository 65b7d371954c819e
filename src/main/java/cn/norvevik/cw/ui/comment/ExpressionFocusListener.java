/*
 * When the text box gains focus, this hides the expression panel and its close button and shows
 * the open button, so the panel gives way to the keyboard. Losing focus changes nothing.
 */
package cn.norvevik.cw.ui.comment;

import android.view.View;

class ExpressionFocusListener implements View.OnFocusChangeListener {
    final CommentPostActivity activity;

    ExpressionFocusListener(CommentPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.expressionLayout.setVisibility(View.GONE);
            activity.closeExpressionButton.setVisibility(View.GONE);
            activity.openExpressionButton.setVisibility(View.VISIBLE);
        }
    }
}

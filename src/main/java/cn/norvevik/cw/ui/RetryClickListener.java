/*
 * Retry button handler: resets the controller, dropping its data and calling onClear.
 */
package cn.norvevik.cw.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PullListController controller;

    RetryClickListener(PullListController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.reset();
    }

}

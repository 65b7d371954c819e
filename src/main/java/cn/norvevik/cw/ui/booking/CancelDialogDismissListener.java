/*
 * Closes the cancel-order confirmation dialog when its negative button is pressed, leaving the
 * order untouched.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;
import cn.norvevik.cw.ui.more.MoreFragment;

class CancelDialogDismissListener implements View.OnClickListener {

    final OrderCancelClickListener parentListener;
    private final MoreFragment.CWDialog dialog;

    CancelDialogDismissListener(OrderCancelClickListener parentListener, MoreFragment.CWDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses; no cancel request is sent on this path.
        dialog.dismiss();
    }
}

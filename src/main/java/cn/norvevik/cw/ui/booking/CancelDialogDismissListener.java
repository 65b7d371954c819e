package cn.norvevik.cw.ui.booking;

import android.view.View;

/**
 * The negative button only closes the dialog; no request is sent.
 */
class CancelDialogDismissListener implements View.OnClickListener {

    final OrderCancelClickListener parentListener;
    private final MyAllOrderListAdapter.CustomDialog dialog;

    CancelDialogDismissListener(OrderCancelClickListener parentListener, MyAllOrderListAdapter.CustomDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

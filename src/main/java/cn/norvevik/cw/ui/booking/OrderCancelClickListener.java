/*
 * Opens the cancel-order confirmation dialog for one order row. The positive button goes to
 * ConfirmCancelClickListener2 and the negative button to CancelDialogDismissListener, and the
 * adapter sets the dialog's width.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;
import cn.norvevik.cw.ui.more.MoreFragment;
import android.view.WindowManager;

import cn.norvevik.cw.db.entity.Order;

/**
 * 取消订单确认弹出框
 */
class OrderCancelClickListener implements View.OnClickListener {

    final MyAllOrderListAdapter adapter;
    private final Order order;

    OrderCancelClickListener(MyAllOrderListAdapter adapter, Order order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        MoreFragment.CWDialog dialog = new MoreFragment.CWDialog(adapter.context);
        // A touch outside the dialog does not close it, so it ends only through one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveListener(new ConfirmCancelClickListener2(this, dialog, order));
        dialog.setNegativeListener(new CancelDialogDismissListener(this, dialog));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The window attributes are handed to the adapter before show().
        adapter.setDialogWidth(params);
        dialog.show();
    }
}

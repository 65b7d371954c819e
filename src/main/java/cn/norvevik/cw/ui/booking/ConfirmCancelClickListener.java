package cn.norvevik.cw.ui.booking;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {
	final CancelOrderClickListener parent;
	private final MyAllOrderListAdapter.CustomDialog dialog;
	
	ConfirmCancelClickListener(CancelOrderClickListener parent, MyAllOrderListAdapter.CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog closes before the request starts. The outcome is handled by
		// CancelOrderCallback.
		dialog.dismiss();
		parent.activity.orderStore.cancelOrder(parent.activity.memberId, parent.activity.order.id, new CancelOrderCallback(this));
	}
}

package cn.norvevik.cw.ui.booking;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final CancelOrderClickListener parent;
	private final MyAllOrderListAdapter.CustomDialog dialog;
	
	DismissDialogClickListener(CancelOrderClickListener parent, MyAllOrderListAdapter.CustomDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Cancel only closes the dialog. No request is sent and the order stays as it is.
		dialog.dismiss();
	}	
}

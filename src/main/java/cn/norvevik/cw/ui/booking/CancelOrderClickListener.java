package cn.norvevik.cw.ui.booking;

import android.view.View;
import android.view.WindowManager;

class CancelOrderClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;
	
	CancelOrderClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final MyAllOrderListAdapter.CustomDialog dialog = new MyAllOrderListAdapter.CustomDialog(activity);
		// Only the dialog's own buttons close it. Touches outside do not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setPositiveListener(new ConfirmCancelClickListener(this, dialog));
		dialog.setNegativeListener(new DismissDialogClickListener(this, dialog));
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// The window's layout params are handed to setDialogWidth before the dialog is shown.
		activity.setDialogWidth(layoutParams);
		dialog.show();
	}
}

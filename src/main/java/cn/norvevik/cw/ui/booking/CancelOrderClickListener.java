/*
 * Opens a confirmation dialog for cancelling the order shown in OrderDetailActivity. The positive
 * button sends the cancel request and the negative button only closes the dialog.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;
import cn.norvevik.cw.ui.more.MoreFragment;
import android.view.WindowManager;

class CancelOrderClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;
	
	CancelOrderClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final MoreFragment.CWDialog dialog = new MoreFragment.CWDialog(activity);
		// Touches outside the dialog do not close it, so the user must pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setPositiveListener(new ConfirmCancelClickListener(this, dialog));
		dialog.setNegativeListener(new DismissDialogClickListener(this, dialog));
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// The activity sets the window width on the dialog's layout parameters before the dialog
		// is shown.
		activity.setDialogWidth(layoutParams);
		dialog.show();
	}
}

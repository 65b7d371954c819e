/*
 * Applies a payment method choice. The payWays label at the clicked index is shown, and the index
 * is saved under payway_id before the dialog closes.
 */
package cn.norvevik.cw.ui.booking;

import android.content.DialogInterface;

/**
 * 支付方式 dialog 点击监听
 */
class PaywayDialogListener implements DialogInterface.OnClickListener {
	final BookingActivity activity;
	
	PaywayDialogListener(BookingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.paymentMethodView.setText(activity.payWays[which]);
		activity.prefs.edit().putInt("payway_id", which).commit();
		dialog.dismiss();
	}
}

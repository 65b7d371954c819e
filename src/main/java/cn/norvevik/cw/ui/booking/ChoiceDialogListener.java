/*
 * Records the shop picked in a choice dialog. The clicked index becomes activity.shopIndex, the
 * matching entry of items is shown as the shop name, and the dialog closes.
 */
package cn.norvevik.cw.ui.booking;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
	final BookingActivity activity;
	private final String[] items;
	
	ChoiceDialogListener(BookingActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.shopIndex = which;
		activity.shopNameView.setText(items[which]);
		dialog.dismiss();
	}
}

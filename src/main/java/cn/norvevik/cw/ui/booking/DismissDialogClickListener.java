/*
 * Negative button of the cancel dialog; it only closes the dialog and sends no request.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;
import cn.norvevik.cw.ui.more.MoreFragment;

class DismissDialogClickListener implements View.OnClickListener {
	final CancelOrderClickListener parent;
	private final MoreFragment.CWDialog dialog;
	
	DismissDialogClickListener(CancelOrderClickListener parent, MoreFragment.CWDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}	
}

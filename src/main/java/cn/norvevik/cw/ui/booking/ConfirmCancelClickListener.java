/*
 * Positive button of the cancel dialog: it closes the dialog, then asks the activity's order store
 * to cancel the current order for its member. CancelOrderCallback handles the reply.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;
import cn.norvevik.cw.ui.more.MoreFragment;

class ConfirmCancelClickListener implements View.OnClickListener {
	final CancelOrderClickListener parent;
	private final MoreFragment.CWDialog dialog;
	
	ConfirmCancelClickListener(CancelOrderClickListener parent, MoreFragment.CWDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		parent.activity.orderStore.cancelOrder(parent.activity.memberId, parent.activity.order.id, new CancelOrderCallback(this));
	}
}

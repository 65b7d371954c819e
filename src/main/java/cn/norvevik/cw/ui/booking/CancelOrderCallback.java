/*
 * Handles the reply to a cancel order request from OrderDetailActivity. On response code 0 the
 * order store's result code decides the outcome. A result of 0 shows a failure toast. Any other
 * result shows success, broadcasts the order and its list position locally under the
 * CANCEL_ORDER_FROM_DETAIL action, and closes the detail screen. Any non-zero response code shows
 * a failure toast.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import cn.norvevik.cw.service.EmptyCallback;

class CancelOrderCallback extends EmptyCallback {
	final ConfirmCancelClickListener parent;
	
	CancelOrderCallback(ConfirmCancelClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onFinish(int responseCode) {
		if (responseCode == 0) {
			if (parent.parent.activity.orderStore.getResultCode() == 0) {
				Toast.makeText(parent.parent.activity.
						getApplicationContext(), "取消预订失败", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(parent.parent.activity.
						getApplicationContext(), "取消预订成功", Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent("cn.norvevik.cw.CANCEL_ORDER_FROM_DETAIL");
				// The Parcelable cast makes putExtra store the order as a Parcelable, which is how
				// CancelOrderReceiver reads it back.
				intent.putExtra("cancel_order", (Parcelable) parent.parent.activity.order);
				intent.putExtra("cancel_position", parent.parent.activity.position);
				android.support.v4.content.LocalBroadcastManager.getInstance(parent.parent.activity)
					.sendBroadcast(intent);
				
				parent.parent.activity.finish();
			}
		} else {
			Toast.makeText(parent.parent.activity.
					getApplicationContext(), "取消预定失败", Toast.LENGTH_LONG).show();
		}
	}
}

/*
 * Reports the outcome of an order submission. A result code of 0 shows a failure toast and leaves
 * the form open. Any other code shows a success toast and closes the activity.
 */
package cn.norvevik.cw.ui.after;

import android.widget.Toast;

import cn.norvevik.cw.service.EmptyCallback;

class OnlineOrderSubmitCallback extends EmptyCallback {
	final OnlineOrderActivity activity;

	OnlineOrderSubmitCallback(OnlineOrderActivity onlineOrderActivity) {
		this.activity = onlineOrderActivity;
	}

	@Override
	public void onFinish(int i) {
		if (this.activity.orderService.getResultCode() == 0) {
			Toast.makeText(this.activity.getApplicationContext(), "预约提交失败", Toast.LENGTH_LONG)
					.show();
			return;
		}
		Toast.makeText(this.activity.getApplicationContext(), "预约提交成功", Toast.LENGTH_LONG).show();
		this.activity.finish();
	}
}

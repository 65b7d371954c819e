/*
 * Handles a booking order request. The submit button is unclickable while the request runs and
 * clickable again when it ends. For response code 0 the order service result decides the outcome.
 * A result of 1 counts the purchase in UserPrefs and SparseCounter and opens the success screen.
 * Results 2, 3, 4 and -1 each show their own toast, and any other value shows a general failure
 * toast. Non-zero response codes show nothing here.
 */
package cn.norvevik.cw.ui.booking;

import android.util.Log;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.product.SparseCounter;
import cn.norvevik.cw.ui.member.UserPrefs;

/**
 * 预订回调
 */
class BookingCallback extends EmptyCallback {
	final BookingActivity activity;
	
	BookingCallback(BookingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.findViewById(R.id.submit).setClickable(false);
	}
	
	@Override
	public void onFinish(int responseCode) {
		activity.findViewById(R.id.submit).setClickable(true);
		if (responseCode == 0) {
			int code = activity.orderService.getResult();
			if (code == 1) {
				// 购买次数增加1
				UserPrefs prefs = UserPrefs.getInstance(activity);
				prefs.setCountOrder(prefs.getCountOrder() + 1);
				
				Log.d("BookingActivity", "BookingActivity#productId#"+activity.product.product_id+"/"+activity.product.sale_sum);
				// The first booking of a product seeds SparseCounter with the product's sale_sum
				// plus one; each later booking adds one. Example: sale_sum 10 stores 11, and a
				// second booking makes it 12.
				if (!SparseCounter.getInstance().contains(activity.product.product_id)) {
					SparseCounter.getInstance().put(activity.product.product_id, activity.product.sale_sum + 1);
				} else {
					SparseCounter.getInstance().increment(activity.product.product_id, 1);
				}
				
				activity.goToSuccess();
			} else if (code == 2) {
				Toast.makeText(activity, R.string.not_enough_stock, Toast.LENGTH_LONG).show();
			} else if (code == 3) {
				Toast.makeText(activity, R.string.times_limit, Toast.LENGTH_LONG).show();
			} else if (code == 4) {
				Toast.makeText(activity, R.string.counts_limit, Toast.LENGTH_LONG).show();
			} else if (code == -1) {
				Toast.makeText(activity, R.string.shop_is_close_while_booking, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, R.string.booking_failure, Toast.LENGTH_LONG).show();
			}
		}
	}
}

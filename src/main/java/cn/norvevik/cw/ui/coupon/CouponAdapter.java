/*
 * Builds each coupon row of the list. It reuses or inflates the row view, picks a background from
 * the coupon's used state, and fills in the title, discount and start and end dates. Every call
 * reads the item at that position afresh, so nothing is cached between rows.
 */
package cn.norvevik.cw.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.List;

class CouponAdapter extends ArrayAdapter<Coupon> {

	final CouponsActivity activity;

	LayoutInflater inflater;

	public CouponAdapter(CouponsActivity activity, Context context,
			List<Coupon> items) {
		super(context, 0, items);
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_coupon, parent,
					false);
		}
		Coupon coupon = getItem(position);
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.layout);

		// States 1 and 0 pick a background here. State 2 is handled below, after the expiry check,
		// which can turn a 0 into a 2.
		if (coupon.used == 1) {
			layout.setBackgroundResource(R.drawable.coupons_invalid_member);
		} else if (coupon.used == 0) {
			layout.setBackgroundResource(R.drawable.coupons_member);
		}

		// 未使用但已过期的标记为过期
		if (coupon.used == 0 && coupon.end_date * 1000L < System.currentTimeMillis()) {
			// Writes the expired state back into the list item itself, so code that later receives
			// this coupon, such as the detail screen a tap opens, sees 2. end_date is in seconds,
			// which is why it is multiplied by 1000 before comparing with the millisecond clock.
			coupon.used = 2;
		}
		if (coupon.used == 2) {
			layout.setBackgroundResource(R.drawable.coupons_expired_member);
		}

		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(coupon.title);
		TextView rebate = (TextView) convertView.findViewById(R.id.rebate);
		rebate.setText(PriceFormatter.format("#.##", Double.valueOf(coupon.discount)));
		TextView start = (TextView) convertView.findViewById(R.id.start);
		start.setText(PriceFormatter.format(coupon.start_date, "yyyy-MM-dd"));
		TextView end = (TextView) convertView.findViewById(R.id.end);
		end.setText(PriceFormatter.format(coupon.end_date, "yyyy-MM-dd"));

		return convertView;
	}
}

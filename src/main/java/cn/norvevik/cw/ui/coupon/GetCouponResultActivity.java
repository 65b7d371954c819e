/*
 * Shows a newly claimed coupon passed under the "coupon" extra: its title, its discount after the
 * ￥ sign, and its start and end dates as yyyy-MM-dd. CouponRequestCallback starts this screen
 * after a successful claim.
 */
package cn.norvevik.cw.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.util.PriceFormatter;

public class GetCouponResultActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coupons_get_suc);
		Coupon coupon = (Coupon) this.getIntent().getSerializableExtra("coupon");
		((TextView)findViewById(R.id.title)).setText(coupon.title);
		((TextView)this.findViewById(R.id.rebate)).setText("￥" + coupon.discount);
		((TextView)this.findViewById(R.id.start)).setText(PriceFormatter.format(coupon.start_date, "yyyy-MM-dd"));
		((TextView)this.findViewById(R.id.end)).setText(PriceFormatter.format(coupon.end_date, "yyyy-MM-dd"));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.to_my_coupons:
			// Opens the coupon list without a transition, then falls through to finish, so this
			// screen closes either way.
			Intent intent = new Intent(this, CouponsActivity.class);
			this.startActivity(intent);
			overridePendingTransition(0, 0);
			// no break
		case R.id.btn_close:
			this.finish();
			break;
		
		}
	}
}

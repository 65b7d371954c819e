/*
 * Hosts the coupon list in a pull-to-refresh view driven by PullListController. The controller
 * calls CouponListCallback for the adapter and for loads. The loads go to one of the two services
 * stored here, and CouponListRefresher, held in callback, pushes their coupons back into the
 * controller. The intent action, read once in onCreate, sets the title, the empty text, the data
 * source and what a tap does.
 */
package cn.norvevik.cw.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.m.CouponBookService;
import cn.norvevik.cw.service.m.CouponListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.PullListController;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Lists the user's coupons. With the action "cn.norvevik.cw.action.CHOICE" it instead lists the
 * coupons usable at the current shop, and a tap returns the chosen coupon to the caller.
 */
public class CouponsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 可用优惠券 */
	CouponBookService usableCouponService;

	/** 所有优惠券 */
	CouponListService myCouponService;

	/** 加载完成后更新列表 */
	ServiceCallback callback = new CouponListRefresher(this);

	/**
	 * The shop whose usable coupons are listed in CHOICE mode. It is set on each refresh from the
	 * location helper and reused when loading more.
	 */
	int shopId;

	/**
	 * The intent action, which this class and the list callbacks compare against
	 * "cn.norvevik.cw.action.CHOICE".
	 */
	String action;

	PullListController<Coupon> listHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons);
		listHelper = new PullListController<Coupon>(null, Mode.PULL_FROM_END,
				20);
		action = this.getIntent().getAction();
		TextView title = (TextView) findViewById(R.id.title);
		if ("cn.norvevik.cw.action.CHOICE".equals(action)) {
			title.setText(R.string.usable_coupons);
			View emptyView = findViewById(R.id.empty);
			TextView text = (TextView) emptyView.findViewById(R.id.text);
			text.setText(R.string.no_share_coupon);
		} else {
			title.setText(R.string.coupon_list);
		}

		PullToRefreshListView listContainer = (PullToRefreshListView) findViewById(R.id.xlist);
		listHelper.attach(listContainer, new CouponListCallback(this),
				findViewById(R.id.empty));
		ListView list = listContainer.getRefreshableView();
		addListFooter(list);
		listHelper.setOnItemClickListener(this);
	}

	private void addListFooter(ListView list) {
		View footer = new View(this);
		// getDimension already returns pixels and COMPLEX_UNIT_PX leaves the value unchanged, so
		// the footer height equals half_padding in pixels. The empty footer adds spacing below the
		// last row.
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.half_padding),
				getResources().getDisplayMetrics());
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, height));
		list.addFooterView(footer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the same slide-out animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Coupon coupon = (Coupon) parent.getItemAtPosition(position);
		// Rows without an item, such as the spacer footer added without data, return null and are
		// ignored.
		if (coupon == null) {
			return;
		}
		if ("cn.norvevik.cw.action.CHOICE".equals(action)) {
			// In CHOICE mode the tapped coupon goes back to the caller as the RESULT_OK result,
			// under "coupon".
			Intent result = new Intent();
			result.putExtra("coupon", coupon);
			setResult(RESULT_OK, result);
			finish();
		} else {
			Intent intent = new Intent(this, CouponDetailActivity.class);
			intent.putExtra("coupon", coupon);
			startActivity(intent);
		}
	}
}

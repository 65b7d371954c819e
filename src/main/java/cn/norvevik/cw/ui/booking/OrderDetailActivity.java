package cn.norvevik.cw.ui.booking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.member2.CancelOrderService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.PriceFormatter;

/**
 * One order (extra "order"; from the all-orders list also "order_position"), with a cancel button
 * for an order that is not cancelled yet: CancelOrderClickListener asks, CancelOrderCallback
 * tells the lists and closes this screen.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	Order order;
	int position;
	int memberId;
	CancelOrderService orderStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		((TextView) findViewById(R.id.title)).setText("订单详情");
		order = (Order) getIntent().getSerializableExtra("order");
		position = getIntent().getIntExtra("order_position", -1);
		memberId = UserPrefs.getInstance(this).getId();
		orderStore = new CancelOrderService(this);

		StringBuilder products = new StringBuilder();
		if (order.products != null) {
			for (Product p : order.products) {
				products.append(products.length() == 0 ? "" : "\n").append(p.content);
			}
			if (order.products.size() > 0) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
						order.products.get(0).image, (ImageView) findViewById(R.id.image));
			}
		}
		((TextView) findViewById(R.id.product_content)).setText(products);
		((TextView) findViewById(R.id.pay_money)).setText("￥" + PriceFormatter.format("0.00", order.pay_money));
		String invoice = TextUtils.isEmpty(order.invoice_title) ? InvoiceActivity.INVOICE_TYPES[0]
				: InvoiceActivity.INVOICE_TYPES[Math.min(order.invoice_type, 2)] + "  " + order.invoice_title;
		((TextView) findViewById(R.id.info)).setText("订单号：" + order.order_sn
				+ "\n订单状态：" + (order.audit == 4 ? "已取消" : "已预订")
				+ "\n下单时间：" + PriceFormatter.formatDate(order.reserve_time, true)
				+ "\n门店：" + order.shopName
				+ "\n商品金额：￥" + PriceFormatter.format("0.00", order.money)
				+ "\n优惠：￥" + PriceFormatter.format("0.00", order.discount)
				+ "\n支付方式：" + BookingActivity.PAY_WAYS[order.pay_way == 0 ? 0 : 1]
				+ "\n发票：" + invoice
				+ "\n收货人：" + order.name + "  " + order.mobile
				+ "\n收货地址：" + order.province + order.city + order.area + order.address
				+ "\n留言：" + (order.remark == null ? "" : order.remark));

		View cancel = findViewById(R.id.cancel_order);
		cancel.setVisibility(order.audit == 4 ? View.GONE : View.VISIBLE);
		cancel.setOnClickListener(new CancelOrderClickListener(this));
	}

	void setDialogWidth(WindowManager.LayoutParams params) {
		PriceFormatter.adjustWindow(this, params);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}

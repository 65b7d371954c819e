/*
 * Builds an order for one product from the intent's Product and Shop list, keeping the shown total
 * in step with the chosen shop, count and coupon. Each row opens a dialog or a child activity; the
 * dialog listeners and onActivityResult write back into the package-visible fields, and the screen
 * is redrawn through showAddress, showInvoice and showMoney. submit checks the address and count,
 * copies every choice into one OrderForm and hands it to OrderSubmitService; goToSuccess then
 * opens the order list and closes this screen.
 */
package cn.norvevik.cw.ui.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.db.entity.Coupon;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member2.AddressListService;
import cn.norvevik.cw.service.member2.OrderForm;
import cn.norvevik.cw.service.member2.OrderProduct;
import cn.norvevik.cw.service.member2.OrderSubmitService;
import cn.norvevik.cw.service.push.DeviceUuidFactory;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.coupon.CouponsActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.AppConfig;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Books a product (extras "product" and "shops", from goods detail): shop, delivery date, payment
 * way, invoice, address and coupon, then submits an OrderForm; BookingCallback reads the result.
 */
public class BookingActivity extends BaseActivity implements View.OnClickListener {

	/** The earliest delivery date is now plus this. */
	static long deliveryOffsetMillis = 24 * 60 * 60 * 1000L;

	/** Indexed by the saved "payway_id", which is also the pay_way sent. */
	static final String[] PAY_WAYS = { "到店付款", "货到付款" };

	/**
	 * Given to the date picker only below API 11, where no minimum date is set.
	 */
	DatePicker.OnDateChangedListener dateChangedListener = new BookingStartDateChangedListener(this);

	Product product;
	ArrayList<Shop> shops;
	/**
	 * Index into shops of the chosen shop; it starts at 0, so shops must hold at least one entry.
	 */
	int shopIndex;
	TextView shopNameView;
	/**
	 * Delivery date in seconds since the epoch, multiplied by 1000 wherever milliseconds are
	 * needed.
	 */
	int deliverTime;
	TextView deliverTimeView;
	String[] payWays = PAY_WAYS;
	TextView paymentMethodView;
	SharedPreferences prefs;
	Address address;
	Coupon coupon;
	String invoiceTitle;
	/**
	 * Index into InvoiceActivity.INVOICE_TYPES as returned in invoice_type; shown only once a
	 * title is set.
	 */
	int invoiceType;
	AddressListService addressService;
	OrderSubmitService orderService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		((TextView) findViewById(R.id.title)).setText("填写订单");
		prefs = getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
		product = (Product) getIntent().getSerializableExtra("product");
		// Shop writes itself to the parcel as one Serializable.
		shops = getIntent().getParcelableArrayListExtra("shops");

		((TextView) findViewById(R.id.product_name)).setText(product.name);
		shopNameView = (TextView) findViewById(R.id.shop_name);
		shopNameView.setText(shops.get(shopIndex).name);
		deliverTimeView = (TextView) findViewById(R.id.deliver_time);
		// The default delivery is one offset from now, truncated to whole seconds.
		deliverTime = (int) ((System.currentTimeMillis() + deliveryOffsetMillis) / 1000);
		deliverTimeView.setText(PriceFormatter.format(deliverTime, "yyyy-MM-dd"));
		paymentMethodView = (TextView) findViewById(R.id.payment_method);
		// Until a way is saved, payway_id defaults to 1, the second entry.
		paymentMethodView.setText(payWays[prefs.getInt("payway_id", 1)]);
		showInvoice();
		showMoney();
		((EditText) findViewById(R.id.count)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit of the count recomputes the total.
				showMoney();
			}
		});

		for (int id : new int[] { R.id.shop_name, R.id.deliver_time, R.id.payment_method, R.id.invoice,
				R.id.address, R.id.coupon, R.id.submit }) {
			findViewById(id).setOnClickListener(this);
		}

		// The default (or first) stored address; with none stored, the member's list is fetched.
		addressService = new AddressListService(this);
		if (addressService.getDefaultAddress() != null) {
			showAddress(addressService.getDefaultAddress());
		} else {
			addressService.loadAddresses(UserPrefs.getInstance(this).getId(), new EmptyCallback() {
				@Override
				public void onFinish(int errorCode) {
					// An address the user picked while the list was loading is not replaced.
					if (address == null && addressService.getDefaultAddress() != null) {
						showAddress(addressService.getDefaultAddress());
					}
				}
			});
		}
	}

	void showAddress(Address address) {
		// Kept for submit; the text shows name and mobile, then the full address on a second line.
		this.address = address;
		((TextView) findViewById(R.id.address)).setText(address.name + "  " + address.mobile + "\n"
				+ address.province + address.city + address.area + address.address);
	}

	private void showInvoice() {
		((TextView) findViewById(R.id.invoice)).setText(TextUtils.isEmpty(invoiceTitle)
				? InvoiceActivity.INVOICE_TYPES[0]
				: InvoiceActivity.INVOICE_TYPES[invoiceType] + "  " + invoiceTitle);
	}

	private double getPrice() {
		// A shop from the product's detail carries its own price; others take the product's.
		Shop shop = shops.get(shopIndex);
		// A price of 0 or less means the shop carries none.
		return shop.price > 0 ? shop.price : product.price;
	}

	private int getCount() {
		String text = ((EditText) findViewById(R.id.count)).getText().toString();
		// An empty field reads as 0, which submit refuses.
		return TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
	}

	private double getDiscount() {
		return coupon == null ? 0 : coupon.discount;
	}

	private void showMoney() {
		((TextView) findViewById(R.id.coupon)).setText(coupon == null ? "不使用优惠券"
				: coupon.title + "  -￥" + PriceFormatter.format("0.00", coupon.discount));
		// The coupon comes off the whole amount and the total never drops below zero: 2 items at
		// 30.00 with a 70.00 coupon show 0.00.
		double money = getPrice() * getCount();
		((TextView) findViewById(R.id.pay_money)).setText("￥"
				+ PriceFormatter.format("0.00", Math.max(0, money - getDiscount())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shop_name:
			// Names follow the order of shops, so the dialog's choice index is a shops index.
			String[] names = new String[shops.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = shops.get(i).name;
			}
			// The price may differ between shops.
			new AlertDialog.Builder(this).setTitle("选择门店")
					.setSingleChoiceItems(names, shopIndex, new ChoiceDialogListener(this, names))
					.setOnDismissListener(d -> showMoney()).show();
			break;
		case R.id.deliver_time:
			Calendar c = Calendar.getInstance();
			// deliverTime is in seconds; the long literal keeps the product from overflowing int.
			c.setTimeInMillis(deliverTime * 1000L);
			DatePickerDialog dialog = new DatePickerDialog(this, new BookingDateSetListener(this),
					c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			if (Build.VERSION.SDK_INT >= 11) {
				// The picker's days start at midnight: a later minimum would exclude its own day.
				Calendar min = Calendar.getInstance();
				min.setTimeInMillis(System.currentTimeMillis() + deliveryOffsetMillis);
				// The minimum is the start of the earliest allowed day: if now plus the offset
				// falls on the 5th at 15:00, the minimum is the 5th at 00:00.
				min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), min.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				min.set(Calendar.MILLISECOND, 0);
				dialog.getDatePicker().setMinDate(min.getTimeInMillis());
			} else {
				// Older pickers get the change listener in place of a minimum date.
				dialog.getDatePicker().init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH), dateChangedListener);
			}
			dialog.show();
			break;
		case R.id.payment_method:
			new AlertDialog.Builder(this).setTitle("支付方式")
					.setSingleChoiceItems(payWays, prefs.getInt("payway_id", 1), new PaywayDialogListener(this))
					.show();
			break;
		case R.id.invoice:
			Intent invoice = new Intent(this, InvoiceActivity.class);
			invoice.putExtra("invoice_title", invoiceTitle);
			startActivityForResult(invoice, 3);
			break;
		case R.id.address:
			Intent choice = new Intent(this, AddressListActivity.class);
			// Marks this as a pick; the returned "address" extra is read in onActivityResult.
			choice.setAction("cn.norvevik.cw.action.CHOICE");
			startActivityForResult(choice, 1);
			break;
		case R.id.coupon:
			Intent coupons = new Intent(this, CouponsActivity.class);
			coupons.setAction("cn.norvevik.cw.action.CHOICE");
			coupons.putExtra("product_id", product.product_id);
			startActivityForResult(coupons, 2);
			break;
		case R.id.submit:
			submit();
			break;
		}
	}

	private void submit() {
		// Checks run before any form is built; each failure only shows a toast.
		if (address == null) {
			Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
			return;
		}
		int count = getCount();
		if (count <= 0) {
			Toast.makeText(this, "请填写购买数量", Toast.LENGTH_SHORT).show();
			return;
		}
		OrderProduct item = new OrderProduct();
		item.id = product.product_id;
		item.name = product.name;
		item.price = getPrice();
		item.num = count;

		OrderForm form = new OrderForm();
		form.shopId = shops.get(shopIndex).id;
		// money uses the same price as the display, and payMoney is clamped at zero as in
		// showMoney, so the sent amounts match the shown total.
		form.money = item.price * count;
		form.discount = getDiscount();
		form.payMoney = Math.max(0, form.money - form.discount);
		form.promotionId = coupon == null ? 0 : coupon.promotion_id;
		form.userId = UserPrefs.getInstance(this).getId();
		// The device UUID stays the same on every submit from this installation.
		form.uuid = new DeviceUuidFactory(this).getDeviceUuid().toString();
		// The stored index is sent as the pay way, the same value that picks the shown choice.
		form.payWay = prefs.getInt("payway_id", 1);
		form.invoiceTitle = invoiceTitle;
		form.invoiceType = invoiceType;
		form.sendTime = deliverTime;
		form.remark = ((EditText) findViewById(R.id.remark)).getText().toString();
		form.address = address;
		form.productInfo = new ArrayList<OrderProduct>();
		form.productInfo.add(item);

		// The service is created on the first submit and reused after that.
		if (orderService == null) {
			orderService = new OrderSubmitService(this);
		}
		orderService.submitOrder(form, new DelegatingCallback(new BookingCallback(this), this));
	}

	/** Booked: the new order is shown in my orders. */
	void goToSuccess() {
		Toast.makeText(this, "预订成功", Toast.LENGTH_LONG).show();
		// finish drops the booking screen so that back from the order list does not return to it.
		startActivity(new Intent(this, MyOrderListActivity.class));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the current choice unchanged.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// Request codes: 1 address, 2 coupon, 3 invoice, as set in onClick.
		switch (requestCode) {
		case 1:
			showAddress((Address) data.getSerializableExtra("address"));
			break;
		case 2:
			coupon = (Coupon) data.getSerializableExtra("coupon");
			showMoney();
			break;
		case 3:
			// A missing invoice_type falls back to 0, the first type.
			invoiceType = data.getIntExtra("invoice_type", 0);
			invoiceTitle = data.getStringExtra("invoice_title");
			showInvoice();
			break;
		}
	}
}

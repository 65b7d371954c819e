/*
 * Form for booking an after-sale visit. Region and appointment time are picked in DqxxActivity
 * (request code 1) and RqxxActivity (request code 2). onActivityResult copies their results into
 * the address button, the region ids, the date text and the timestamp. submitOrder checks the
 * service type and contact fields, then sends everything through AfterSaleService, with
 * OnlineOrderSubmitCallback wrapped in NetworkErrorToastCallback.
 */
package cn.norvevik.cw.ui.after;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.aftersale.AfterSaleService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OnlineOrderActivity extends BaseActivity implements View.OnClickListener {
	private Button orderDateButton;
	private Button addressButton;
	private EditText detailAddressEdit;// 详细地址
	private EditText describeEdit;
	View productTypeLayout, productTypeLine;
	private EditText productTypeEdit;// 产品型号
	private EditText phoneEdit;// 联系方式
	private EditText nameEdit;// 联系人姓名
	Button installButton;
	private int userId;
	ScrollView scrollView;

	String[] serviceTypes;
	AfterSaleService orderService;
	String[] dateUnits;
	/**
	 * Dash-separated pieces of orderDate, rebuilt on every formatDate call.
	 */
	String[] dateParts;
	String orderRemark = null;
	/**
	 * Seconds since the epoch of the chosen time, cut to int; 0 until a time is picked in
	 * RqxxActivity.
	 */
	int orderTimestamp = 0;//时间戳
	String orderDate = null;
	int provinceId = 0;
	int cityId = 0;
	int areaId = 0;

	LocationHelper locationHelper = null;
	int defaultOffset = 0;
	/**
	 * Cleared when a picker starts, so a second tap can't open another one. Set again in
	 * onActivityResult for any request and any result, including cancel.
	 */
	private boolean canNavigate = true;

	SimpleDateFormat dateFormat = null;
	/**
	 * -1 means no service type has been chosen; submitOrder refuses to send while it holds -1.
	 */
	int serviceTypeIndex = -1;
	@SuppressLint("SimpleDateFormat")
	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.online_order);
		installButton = (Button) findViewById(R.id.install);
		orderDateButton = (Button) findViewById(R.id.order_date);
		// onActivityResult parses the date string returned by RqxxActivity with this same pattern.
		// orderDate starts as the current time in this form.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		orderDate = dateFormat.format(new Date(System.currentTimeMillis()));
		serviceTypes = getResources().getStringArray(R.array.service_type);
		productTypeEdit = (EditText) findViewById(R.id.product_type_but);
		describeEdit = (EditText) findViewById(R.id.order_describe);
		phoneEdit = (EditText) findViewById(R.id.order_phone);
		nameEdit = (EditText) findViewById(R.id.order_name);
		addressButton = (Button) findViewById(R.id.order_address);
		detailAddressEdit = (EditText) findViewById(R.id.detail_address);
		productTypeLayout = findViewById(R.id.product_type_layout);
		productTypeLine = findViewById(R.id.product_type_line);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		describeEdit.setOnFocusChangeListener(focusListener);
	}
	
	private void showServiceTypeDialog(){
		new AlertDialog.Builder(this).setTitle(R.string.service_type)
		.setSingleChoiceItems(serviceTypes, 0, new OnlineOrderTypeClickListener(this))
		.create()
		.show();
	}
	
	private void submitOrder(){
		if (serviceTypeIndex == -1) {
			showToast(getString(R.string.install_text));
		} else {
			String productType = productTypeEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			String name = nameEdit.getText().toString();
			String buttonAddress = addressButton.getText().toString();
			// Tabs are stripped from the region text before it is joined with the detail address.
			buttonAddress = buttonAddress.replace("\t", "").trim();
			String address =buttonAddress + detailAddressEdit.getText().toString();
			String dAddress = detailAddressEdit.getText().toString();
			String description = describeEdit.getText().toString();
			// Only the combined address is checked, so a picked region with an empty detail field
			// still passes. Only the detail part, dAddress, is sent; the region goes as ids.
			if(TextUtils.isEmpty(phone.trim())||TextUtils.isEmpty(name.trim())||TextUtils.isEmpty(address.trim())){
				showToast(getString(R.string.order_info_wrong));
			}else{
				// The service type goes one-based, so index 0 is sent as 1. orderTimestamp is
				// still 0 if no time was picked.
				orderService.submitOrder(
						1, 
						userId, 
						serviceTypeIndex+1, 
						provinceId, 
						cityId, 
						areaId, 
						productType, 
						name, 
						phone, 
						dAddress, 
						description, 
						orderTimestamp, 
						new NetworkErrorToastCallback(orderCallback, this));
			}
		}
	}
	ServiceCallback orderCallback = new OnlineOrderSubmitCallback(this);
	
	View.OnFocusChangeListener focusListener=new OnlineOrderFocusListener(this);
	
	private Handler handler = new Handler();
	
	/**
	 * Appends the unit string at the same index after each dash-separated part. The date resource
	 * array must therefore have at least as many entries as orderDate has parts (five in the
	 * yyyy-MM-dd-HH-mm form), or the loop throws.
	 */
	private String formatDate() {
		dateParts = orderDate.split("-");
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < dateParts.length; i++) {
			builder.append(dateParts[i]).append(dateUnits[i]);
		}
		return builder.toString();
	}

	public void showToast(String message) {
		Toast.makeText(OnlineOrderActivity.this, message, Toast.LENGTH_SHORT)
				.show();
	}
	
	void scrollToFocus(){
		// The handler is created with the activity, so ScrollToBottomTask runs on the main thread
		// after 100 ms.
		handler.postDelayed(new ScrollToBottomTask(this), 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		canNavigate = true;//标示可以点击
		if (requestCode == 1 && resultCode == RESULT_OK) {
			addressButton.setText(data.getStringExtra("full_area"));
			provinceId = data.getIntExtra("province_id", 0);
			cityId = data.getIntExtra("city_id", 0);
			areaId = data.getIntExtra("area_id", 0);
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// RqxxActivity returns year-month-day-hour-minute without zero padding, and the
			// two-letter pattern fields still parse single digits. If parsing fails, the button
			// text changes but the previous timestamp is kept.
			orderDate = data.getStringExtra("date");
			orderDateButton.setText(formatDate());
			try {
				orderTimestamp = (int) (dateFormat.parse(orderDate).getTime()/1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回上一层
			finish();
			break;
		case R.id.order_address:// 修改地址
			if (canNavigate) {
				canNavigate = false;
				startActivityForResult(new Intent(this, DqxxActivity.class), 1);
			}
			break;
		case R.id.order_but:
			submitOrder();
			break;
		case R.id.install:
			showServiceTypeDialog();
			break;
		case R.id.order_date:// 修改日期
			if (canNavigate) {
				canNavigate = false;
				startActivityForResult(new Intent(this, RqxxActivity.class), 2);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_order);
		userId = UserPrefs.getInstance(this).getId();
		locationHelper = LocationHelper.getInstance(this);
		defaultOffset = locationHelper.getShopId();
		dateUnits = getResources().getStringArray(R.array.date);
		initViews();
		orderService = new AfterSaleService(this);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		this.overridePendingTransition(0, 0);
	}
}

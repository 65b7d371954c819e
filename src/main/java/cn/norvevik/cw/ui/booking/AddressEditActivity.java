/*
 * Form for adding or editing a delivery address. onCreate reads the intent action and, when
 * editing, fills the fields from the passed Address. The area row opens DqxxActivity with request
 * 110, and its result sets the province, city and area fields and the area text. Submit, or the
 * keyboard action, checks the inputs in order. saveAddress then copies them into address and calls
 * update or save on AddressSaveService, with replies going to AddressEditResultCallback wrapped in
 * NetworkErrorToastCallback.
 */
package cn.norvevik.cw.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.member2.AddressSaveService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.after.DqxxActivity;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.PhoneValidator;

/**
 * Adds or edits a delivery address. The action "cn.norvevik.cw.action.EDIT" edits the address passed
 * in the "address" extra; any other action creates a new one.
 */
public class AddressEditActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	EditText nameInput;
	EditText phoneInput;
	TextView areaText;
	EditText addressInput;

	AddressSaveService addressService;
	/**
	 * The address being built. It comes from the intent when editing, or is created by the area
	 * picker result or by saveAddress. Area fields set by the picker carry into the save.
	 */
	Address address;
	String action;

	/**
	 * Receives the result of both create and update calls.
	 */
	private ServiceCallback serviceCallback = new AddressEditResultCallback(this);

	private void openAreaPicker() {
		Intent i = new Intent(this, DqxxActivity.class);
		// Request code 110 is matched in onActivityResult.
		startActivityForResult(i, 110);
		overridePendingTransition(0, 0);
	}

	private void saveAddress() {
		if (address == null) {
			address = new Address();
		}

		address.address = addressInput.getText().toString();
		// created is set to the current time in seconds, for edits as well as new addresses.
		address.created = (int) (System.currentTimeMillis() / 1000);
		// Validation uses trimmed text, while the stored values are the raw input.
		address.mobile = phoneInput.getText().toString();
		address.name = nameInput.getText().toString();

		// Any action other than EDIT creates a new address, including a null action.
		if ("cn.norvevik.cw.action.EDIT".equals(action)) {
			updateAddress();
		} else {
			createAddress();
		}

	}

	private void updateAddress() {
		// Both calls pass the user id from UserPrefs and wrap the callback in
		// NetworkErrorToastCallback.
		addressService.updateAddress(UserPrefs.getInstance(this)
				.getId(), address, new NetworkErrorToastCallback(serviceCallback, this));
	}

	private void createAddress() {
		addressService.saveAddress(UserPrefs.getInstance(this).getId(),
				address, new NetworkErrorToastCallback(serviceCallback, this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("AddressEditActivity", "onActivityResult");
		// A cancelled pick leaves the address and the area text unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 110:
				// For a new address the picker can return before any Address exists, so one is
				// made here to hold the area fields.
				if (address == null) {
					address = new Address();
				}
				address.area = data.getStringExtra("area");
				// Missing ids default to 0.
				address.area_id = data.getIntExtra("area_id", 0);
				address.city = data.getStringExtra("city");
				address.city_id = data.getIntExtra("city_id", 0);
				address.province = data.getStringExtra("province");
				address.province_id = data.getIntExtra("province_id", 0);

				String fullArea = data.getStringExtra("full_area");
				Log.d("AddressEditActivity", "fullArea: " + fullArea);
				// A fixed substring is removed from the displayed text only. The stored province,
				// city and area fields keep their values.
				fullArea = fullArea.contains("\u5e02\u8f96\u533a") ? fullArea.replace("\u5e02\u8f96\u533a", "") : fullArea;
				areaText.setText(fullArea);
				break;
			default: 
			
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// Checks run in order and stop at the first failure with one long toast: name, phone
			// present, phone format via PhoneValidator, area text, then address.
			if (nameInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "\u6536\u8d27\u4eba\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG).show();
			} else if (phoneInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG).show();
			} else if (!PhoneValidator.isValidPhone(phoneInput.getText().toString().trim())) {
				Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u8f93\u5165\u4e0d\u6b63\u786e\uff01", Toast.LENGTH_LONG).show();
			} else if (areaText.getText().toString().trim().equals("")) {
				Toast.makeText(this, "\u6240\u5728\u5730\u533a\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG).show();
			} else if (addressInput.getText().toString().trim().equals("")) {
				Toast.makeText(this, "\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_LONG).show();
			} else {
				saveAddress();
			}
			break;
		case R.id.area_layout:
			openAreaPicker();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);

		Intent i = getIntent();
		action = i.getAction();

		nameInput = (EditText) findViewById(R.id.name);
		phoneInput = (EditText) findViewById(R.id.tel);
		areaText = (TextView) findViewById(R.id.area);
		addressInput = (EditText) findViewById(R.id.address);

		TextView title = (TextView) findViewById(R.id.title);
		if ("cn.norvevik.cw.action.EDIT".equals(action)) {
			title.setText(R.string.edit_address);
			// EDIT callers must pass an address extra with province, city and area set, because
			// those fields are compared below.
			address = (Address) i.getSerializableExtra("address");
			nameInput.setText(address.name);
			phoneInput.setText(address.mobile);
			// Repeated names are skipped. Province P, city P and area A shows "PA", province P,
			// city C and area C shows "PC", and distinct names show all three.
			if (address.province.equals(address.city)) {
				areaText.setText(new StringBuilder(address.province)
						.append(address.area).toString());
			} else if (address.area.equals(address.city)) {
				areaText.setText(new StringBuilder(address.province)
						.append(address.city).toString());
			} else {
				areaText.setText(new StringBuilder(address.province)
						.append(address.city).append(address.area).toString());
			}
			addressInput.setText(address.address);
		} else {
			title.setText(R.string.new_address);
		}

		addressService = new AddressSaveService(this); 
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// The keyboard action runs the same checks as submit before saving.
		onClick(findViewById(R.id.submit));
		// Returning true marks the editor action as handled.
		return true;
	}

}

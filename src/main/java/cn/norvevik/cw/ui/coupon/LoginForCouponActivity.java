package cn.norvevik.cw.ui.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ShareEvent;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.LoginService;
import cn.norvevik.cw.service.privilege.ReceivePrivilegeService;
import cn.norvevik.cw.service.push.DeviceUuidFactory;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.PhoneValidator;
import cn.norvevik.util.PasswordEncoder;

/**
 * Opened by CouponPicker after a share while logged out (extras "key", "flag", "shop_id",
 * "foo_id"): the member logs in, then the share-reward coupon is claimed; CouponClaimCallback
 * shows the result, or swaps login_layout for repeat_layout when it was claimed before.
 */
public class LoginForCouponActivity extends BaseActivity implements View.OnClickListener {

	EditText nameInput;
	EditText passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_for_coupon);
		((TextView) findViewById(R.id.title)).setText("登录领取优惠券");
		nameInput = (EditText) findViewById(R.id.login_name);
		passwordInput = (EditText) findViewById(R.id.login_password);
		nameInput.setText(UserPrefs.getInstance(this).getDefaultUserName());
		findViewById(R.id.member_login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.member_login_btn:
			login();
			break;
		}
	}

	private void login() {
		final String name = nameInput.getText().toString();
		final String password = passwordInput.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.account_pass_isnull, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PhoneValidator.isValidPhone(name)) {
			Toast.makeText(this, R.string.account_isnull, Toast.LENGTH_LONG).show();
			return;
		}
		final LoginService loginService = new LoginService(this);
		loginService.login(name, password, new DeviceUuidFactory(this).getDeviceUuid().toString(),
				getIntent().getIntExtra("shop_id", 0), new NetworkErrorToastCallback(new EmptyCallback() {
					@Override
					public void onFinish(int errorCode) {
						if (errorCode != 0) {
							return;
						}
						int result = loginService.getLoginResult();
						if (result == 2) {
							Toast.makeText(LoginForCouponActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
						} else if (result == 0) {
							Toast.makeText(LoginForCouponActivity.this, R.string.login_password_error, Toast.LENGTH_SHORT).show();
						} else if (result == 3) {
							Toast.makeText(LoginForCouponActivity.this, R.string.login_user_error, Toast.LENGTH_SHORT).show();
						} else {
							UserPrefs.getInstance(LoginForCouponActivity.this).setDefaultUserName(name);
							UserPrefs.getInstance(LoginForCouponActivity.this).setDefaultPass(PasswordEncoder.encode(password));
							claimCoupon();
						}
					}
				}, this));
	}

	/** The same request as CouponPicker.requestCoupon, answered on this screen. */
	void claimCoupon() {
		ShareEvent event = ShareEvent.restore(this);
		if (event == null) {
			finish();
			return;
		}
		ReceivePrivilegeService claimService = new ReceivePrivilegeService(getApplicationContext());
		claimService.receivePrivilege(UserPrefs.getInstance(this).getId(), getIntent().getIntExtra("shop_id", 0),
				getIntent().getIntExtra("foo_id", 0), event.id, getIntent().getIntExtra("flag", 0),
				new NetworkErrorToastCallback(new CouponClaimCallback(this, claimService, new CouponPicker(this),
						getIntent().getStringExtra("key"), event), this));
	}
}

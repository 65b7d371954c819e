/*
 * Lets a user sign in with a phone number and password. onCreateView wires shared click, focus and
 * text listeners to the inputs and prefills them from UserPrefs, decrypting a stored password.
 * doLogin checks the fields, then hands them with the device id to LoginService. The result
 * reaches LoginResultCallback through a network-error toast wrapper.
 */
package cn.norvevik.cw.ui.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.member.LoginService;
import cn.norvevik.cw.service.push.DeviceUuidFactory;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.util.PhoneValidator;
import cn.norvevik.util.AesUtils;

public class LoginFragment extends Fragment {

	UserPrefs userPrefs;
	EditText nameInput;
	EditText passwordInput;
	CheckBox showPassCheck;
	Button loginButton;

	/**
	 * Read from UserPrefs in onCreateView; once decrypted, savedPassword holds the plain text.
	 */
	String savedName;
	String savedPassword;

	/**
	 * Identifies the device to LoginService along with the credentials.
	 */
	private String deviceId;

	/**
	 * One listener object is shared by the login, register, forgot-password and both clear-icon
	 * views.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);

	CompoundButton.OnCheckedChangeListener checkedListener = new LoginPasswordVisibilityListener(this);

	final void doLogin() {
		final String loginName = nameInput.getText().toString();
		final String password = passwordInput.getText().toString();

		// Empty fields are rejected before the phone format check, each with its own toast; only
		// input that passes both reaches the service.
		if (loginName.equals("") || password.equals("")) {
			Toast.makeText(getActivity(),
					getActivity().getResources().getString(R.string.account_pass_isnull),
					Toast.LENGTH_SHORT).show();
		} else {
			if (!PhoneValidator.isValidPhone(loginName)) {
				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.account_isnull),
						Toast.LENGTH_LONG).show();
			} else {
				LoginService loginService = new LoginService(getActivity());

				// The service, name and password are handed to LoginResultCallback, which is
				// wrapped with the host activity. The host must be a BaseActivity or the cast
				// fails.
				NetworkErrorToastCallback callback = new NetworkErrorToastCallback(
						new LoginResultCallback(this, loginService, loginName,
								password), (BaseActivity) getActivity());

				LocationHelper locHelper = LocationHelper.getInstance(getActivity());
				// deviceId is set in onCreate() only while still null. The current shop id goes with the
				// login.
				loginService.login(loginName, password, deviceId,
						locHelper.getShopId(), callback);
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		
		view.findViewById(R.id.member_login_btn).setOnClickListener(clickListener);

		view.findViewById(R.id.member_register_btn).setOnClickListener(clickListener);
		
		view.findViewById(R.id.forget_pass).setOnClickListener(clickListener);
		
		loginButton = (Button) view.findViewById(R.id.member_login_btn);
		showPassCheck = (CheckBox) view.findViewById(R.id.show_pass);
		showPassCheck.setOnCheckedChangeListener(checkedListener);
		
		final ImageView emailDeleteIcon = (ImageView) view
				.findViewById(R.id.del_name);
		final ImageView passwordDeleteIcon = (ImageView) view
				.findViewById(R.id.del_pwd);

		emailDeleteIcon.setOnClickListener(clickListener);

		passwordDeleteIcon.setOnClickListener(clickListener);

		nameInput = (EditText) view.findViewById(R.id.login_name);
		passwordInput = (EditText) view.findViewById(R.id.login_password);

		userPrefs = UserPrefs.getInstance(getActivity());
		savedName = userPrefs.getDefaultUserName();
		savedPassword = userPrefs.getDefaultPass();

		// The show-password box is visible only when no user name was saved.
		if (!TextUtils.isEmpty(savedName)) {
			showPassCheck.setVisibility(View.INVISIBLE);
		} else {
			showPassCheck.setVisibility(View.VISIBLE);
		}

		nameInput.setText(savedName);
		// The password is filled in only when a name is saved; an empty saved password is set as
		// is, without decryption.
		if (!TextUtils.isEmpty(savedName)) {
			if (!savedPassword.equals("")) {
				savedPassword = AesUtils.aesDecrypt(savedPassword);
			}
			passwordInput.setText(savedPassword);
		}

		// Each field gets its own focus listener and text watcher, both tied to that field's clear
		// icon.
		nameInput.setOnFocusChangeListener(new NameFocusListener(this,
				emailDeleteIcon));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this,
				passwordDeleteIcon));

		nameInput.addTextChangedListener(new ClearIconTextWatcher(this,
				nameInput, emailDeleteIcon));
		passwordInput.addTextChangedListener(new ClearIconTextWatcher(this,
				passwordInput, passwordDeleteIcon));

		// Both clear icons start hidden once the listeners are attached.
		emailDeleteIcon.setVisibility(View.GONE);
		passwordDeleteIcon.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Empty or null messages produce no toast.
	 */
	public void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (deviceId == null) {
			DeviceUuidFactory ds = new DeviceUuidFactory(getActivity());
			deviceId = ds.getDeviceUuid().toString();
		}
	}

}

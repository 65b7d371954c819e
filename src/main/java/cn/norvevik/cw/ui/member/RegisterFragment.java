/*
 * Runs the two-step phone registration screen. onCreateView binds the views of both registration
 * layouts and wires every button to one RegisterClickListener. requestAuthCode validates the phone
 * number and asks SmsAuthCodeService for a code. submitRegister validates the form, makes sure a
 * shop is set, then sends a RegisterService request that RegisterCallback handles. A shared Timer
 * drives the resend countdown through a Handler, and onDestroy releases the timer and any
 * registered broadcast receiver.
 */
package cn.norvevik.cw.ui.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.push.DeviceUuidFactory;
import cn.norvevik.cw.service.member.RegisterService;
import cn.norvevik.cw.service.member.SmsAuthCodeService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.more.MoreFragment;
import cn.norvevik.cw.ui.store.CityListActivity;
import cn.norvevik.cw.ui.store.CitySearchResultActivity;
import cn.norvevik.cw.util.PhoneValidator;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.Timer;

public class RegisterFragment extends Fragment {

    private EditText codeInput;
    EditText telInput, passwordInput;
    private CheckBox showPassCheck;
    Button confirmButton, getCodeButton;
    /**
     * submitRegister and resendAuthCode read phone, not telInput, so it must be set before the
     * second step is used.
     */
    String phone;
    TextView secondRegTip;
    TextView resendCodeView;

    private String deviceId;
    LocalBroadcastManager localBroadcastManager;
    SmsAuthCodeService smsService;
    /**
     * Null whenever no countdown is scheduled, because every place shown that cancels the timer
     * also sets this field back to null.
     */
    Timer timer = null;
    View secondRegLayout, firstRegLayout, loadingLayout;
    MoreFragment.CWDialog cwDialog;

    BroadcastReceiver smsReceiver;

    private View.OnClickListener clickListener = new RegisterClickListener(this);

    CompoundButton.OnCheckedChangeListener checkedListener = new PasswordVisibilityListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_register, container, false);

        firstRegLayout = contentView.findViewById(R.id.first_reg_layout);
        secondRegLayout = contentView.findViewById(R.id.second_reg_layout);

        contentView.findViewById(R.id.conform_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.top_return_btn).setOnClickListener(clickListener);
        contentView.findViewById(R.id.second_top_return_btn).setOnClickListener(clickListener);

        confirmButton = (Button) contentView.findViewById(R.id.conform_btn);
        confirmButton.setOnClickListener(clickListener);

        codeInput = (EditText) contentView.findViewById(R.id.reg_code);
        passwordInput = (EditText) contentView.findViewById(R.id.login_password);
        getCodeButton = (Button) contentView.findViewById(R.id.get_new_code_btn);
        getCodeButton.setOnClickListener(clickListener);
        telInput = (EditText) contentView.findViewById(R.id.tel_number);

        resendCodeView = (TextView) contentView.findViewById(R.id.resend_code_btn);
        resendCodeView.setOnClickListener(clickListener);

        secondRegTip = (TextView) contentView.findViewById(R.id.second_reg_tip);
        loadingLayout = contentView.findViewById(R.id.reg_loading_layout);
        showPassCheck = (CheckBox) contentView.findViewById(R.id.show_pass);
        showPassCheck.setOnCheckedChangeListener(checkedListener);

        return contentView;
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The device UUID is computed once per fragment instance and sent with each registration
        // request.
        if (deviceId == null) {
            DeviceUuidFactory deviceIdHelper = new DeviceUuidFactory(getActivity());
            deviceId = deviceIdHelper.getDeviceUuid().toString();
        }
    }

    /**
     * Resets the counter to 30 and schedules AuthCodeCountdownTask to run now and then every 1000
     * ms. A new Timer is created when the previous one was cancelled and cleared.
     */
    void startCountdown() {
        countdown = 30;
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new AuthCodeCountdownTask(this), 0, 1000);
    }

    Handler handler = new AuthCodeCountdownHandler(this);
    /**
     * Counter that startCountdown resets to 30 before the once-per-second task starts.
     */
    int countdown = 30;

    /**
     * 提交注册
     */
    void submitRegister() {
        // The checks run in order and only the first failure is reported: empty account or
        // password, missing code, password under 6 characters, then an invalid phone. For example,
        // a 5-character password with a code entered shows password_length_invalid even if the
        // phone is also invalid.
        String regCode = codeInput.getText().toString();
        String password = passwordInput.getText().toString();
        String account = phone;

        // 判断各项输入框内容是否有空
        if (account.equals("") || password.equals("")) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_pwd_isnull), Toast.LENGTH_SHORT)
                    .show();

        } else if (TextUtils.isEmpty(regCode)) {
            showToast(getString(R.string.no_auth_code_error));

        } else if (password.length() < 6) {
            Toast.makeText(getActivity(),
                    R.string.password_length_invalid, Toast.LENGTH_LONG)
                    .show();
        } else if (!PhoneValidator.isValidPhone(account)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.account_isnull), Toast.LENGTH_LONG)
                    .show();
        } else {

            LocationHelper locationHelper = LocationHelper.getInstance(getActivity());
            int shopId = locationHelper.getShopId();

            // Shop id 0 means no shop is set, so the user is sent to pick a city and the
            // registration request is not sent.
            if (shopId == 0) {
                Intent intent = new Intent();
                String cityName = "";
                String citySuccess = getString(R.string.no_locate_city);

                // When the stored city equals the no_locate_city text, the full city list opens.
                // Otherwise the search screen opens with the located city name as its city extra.
                if (locationHelper.getCity().equals(citySuccess)) {
                    intent.setClass(getActivity(), CityListActivity.class);
                } else {
                    intent.setClass(getActivity(), CitySearchResultActivity.class);
                    cityName = locationHelper.getCity();
                    intent.putExtra("city", cityName);
                }

                Toast.makeText(getActivity(), R.string.choice_one_shop_first, Toast.LENGTH_LONG).show();
                getActivity().startActivity(intent);

                // The receiver waits for the shop location broadcast. It is unregistered and
                // cleared in onDestroy().
                if (smsReceiver != null) {
                    localBroadcastManager.unregisterReceiver(smsReceiver);
                }
                // Unregistering the previous receiver before replacing the field keeps at most one
                // receiver registered across repeated submits.
                smsReceiver = new FinishBroadcastReceiver(this);
                localBroadcastManager.registerReceiver(smsReceiver, new IntentFilter("cn.norvevik.cw.shop.LOCATION"));
                return;
            }

            RegisterService register = new RegisterService(getActivity());
            // The callback gets this same RegisterService instance so it can read the result code
            // when the request ends.
            register.register(account, password, regCode, shopId, deviceId,
                    new RegisterCallback(this, account, password, register));
        }
    }

    /**
     * Re-enables resend with its default text and grey colour and clears the code and password
     * fields, keeping the phone number.
     */
    public void resetForm() {
        resendCodeView.setEnabled(true);
        resendCodeView.setText(R.string.send_authcode_again);
        resendCodeView.setTextColor(Color.parseColor("#797979"));
        confirmButton.setEnabled(true);
        codeInput.setText("");
        passwordInput.setText("");
    }

    @Override
    public void onDestroy() {
        // This balances the registration in submitRegister, and cancelling the timer stops its
        // task from firing after the fragment is gone.
        if (smsReceiver != null) {
            localBroadcastManager.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    public void showBackDialog() {
        // The dialog is created once and then reused, and the isShowing check keeps a repeated tap
        // from setting listeners on a dialog that is already visible.
        if (cwDialog == null) {
            cwDialog = new MoreFragment.CWDialog(getActivity());
        }
        if (!cwDialog.isShowing()) {
            cwDialog.setTitle(getString(R.string.register_second_back));
            cwDialog.setPositiveListener(new AuthDialogRetryListener(this));

            cwDialog.setNegativeListener(new AuthDialogCloseListener(this));
            PriceFormatter.adjustWindow(getActivity(), cwDialog.getWindow().getAttributes());
            cwDialog.show();
        }
    }

    public void requestAuthCode() {
        String regPhone = telInput.getText().toString();
        boolean isValid = PhoneValidator.isValidPhone(regPhone);

        // An empty number, checked after trimming, is tested before validity, so the
        // input_telephone prompt comes first. Both failures re-enable the button that the click
        // listener disabled.
        if (TextUtils.isEmpty(regPhone.trim())) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.input_telephone), Toast.LENGTH_SHORT)
                    .show();
            getCodeButton.setEnabled(true);
        } else if (!isValid) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.is_input_telephone), Toast.LENGTH_SHORT)
                    .show();
            getCodeButton.setEnabled(true);
        } else {
            // The service is created once and kept, and resendAuthCode uses this field, so a code
            // must be requested here before any resend.
            if (smsService == null) {
                smsService = new SmsAuthCodeService(getActivity());
            }
            // The hosting activity is cast to BaseActivity for the error-toast wrapper, so any
            // other host throws ClassCastException.
            smsService.sendAuthCode(regPhone, new NetworkErrorToastCallback(
                    new RegisterCodeResultCallback(this, regPhone), (BaseActivity) getActivity()));
        }
    }

    public void resendAuthCode() {
        smsService.sendAuthCode(phone, new NetworkErrorToastCallback(
                new GetCodeResultCallback(this), (BaseActivity) getActivity()));
    }

    public void showRegisterSuccess() {
        LayoutInflater flater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View submitView = flater.inflate(R.layout.submit_success, null);
        RelativeLayout alertLayout = (RelativeLayout) submitView.findViewById(R.id.alert_layout);
        TextView alertMsg = (TextView) submitView.findViewById(R.id.alert_msg);
        alertMsg.setText(R.string.register_success);
        // setTextSize(float) takes scaled pixels, so this is 18sp.
        alertMsg.setTextSize(18);
        alertLayout.getBackground().setAlpha(100);

        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setView(submitView);
        toast.show();
    }
}

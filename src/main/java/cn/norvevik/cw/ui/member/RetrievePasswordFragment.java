/*
 * Runs the retrieve-password screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. requestCode validates the number and calls AuthCodeService
 * with a SendCodeCallback, whose success starts a Timer-driven countdown that CountdownTask feeds
 * to CountdownHandler. submitReset validates every field, encrypts the password and calls
 * ResetPasswordService with a ResetPasswordCallback. The package-private fields are the state
 * those helper classes read and write directly.
 */
package cn.norvevik.cw.ui.member;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.member.AuthCodeService;
import cn.norvevik.cw.service.member.ResetPasswordService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.more.MoreFragment;
import cn.norvevik.cw.util.PriceFormatter;
import cn.norvevik.cw.util.PhoneValidator;
import cn.norvevik.util.PasswordEncryptor;

import java.util.Timer;

public class RetrievePasswordFragment extends Fragment {
  private static final String TAG = RetrievePasswordFragment.class.getName();
  Button confirmButton;
  EditText passwordInput;
  Button getCodeButton;
  MoreFragment.CWDialog dialog;
  /**
   * Null whenever no countdown is running; every cancel in this package also nulls it.
   */
  Timer countdownTimer;
  /**
   * Set when the get-code button is pressed; while true, the back button asks for confirmation.
   */
  boolean codeRequested;
  private View.OnClickListener clickListener;
  CompoundButton.OnCheckedChangeListener checkedListener;
  Handler countdownHandler;
  /**
   * Seconds left, decremented on the Timer thread by CountdownTask.
   */
  int secondsCount;
  private EditText phoneInput;
  private EditText codeInput;
  private CheckBox showPassBox;

  public RetrievePasswordFragment() {
    super();
    countdownTimer = null;
    codeRequested = false;
    // Listeners are built before any view exists and touch views only when fired after
    // onCreateView.
    clickListener = new RetrieveClickListener(this);

    checkedListener = new ShowPassListener(this);

    // A no-argument Handler binds to the looper of the thread that constructs the fragment.
    countdownHandler = new CountdownHandler(this);

    secondsCount = 30;
  }

  final void startCountdown() {
    // Starting at 30 with no delay and a 1000 ms period, ticks carry 30 down to 1 and the 31st
    // carries 0, so the button resets about 30 seconds after the first tick.
    secondsCount = 30;
    if (countdownTimer == null) {
      countdownTimer = new Timer();
    }
    countdownTimer.schedule(new CountdownTask(this), 0L, 1000L);
  }

  final void requestCode() {
    String str1 = phoneInput.getText().toString();
    boolean bool = PhoneValidator.isValidPhone(str1);
    // Blank input is judged on the trimmed text, but validity on the text as typed. Both failure
    // paths re-enable the button that the click disabled.
    if (TextUtils.isEmpty(str1.trim())) {
      Toast.makeText(getActivity(),
              getActivity().getResources().getString(R.string.input_telephone), Toast.LENGTH_SHORT)
              .show();
      getCodeButton.setEnabled(true);
    } else if (!bool) {
      Toast.makeText(getActivity(),
              getActivity().getResources().getString(R.string.is_input_telephone),
              Toast.LENGTH_SHORT).show();
      getCodeButton.setEnabled(true);
    } else {
      AuthCodeService localAuthCodeService = new AuthCodeService(getActivity());
      // The host activity must be a BaseActivity for this cast.
      localAuthCodeService.requestAuthCode(str1,
              new NetworkErrorToastCallback(new SendCodeCallback(this, localAuthCodeService),
                      (BaseActivity) getActivity()));
    }
  }

  final void submitReset() {
    String str1 = phoneInput.getText().toString();
    String str2 = codeInput.getText().toString();
    String str3 = passwordInput.getText().toString();
    // Checks run in field order and stop at the first failure, one toast each. The phone and
    // password reject only exactly empty text, while the code is rejected when blank after
    // trimming.
    if (str1.equals("")) {
      Toast.makeText(getActivity(),
              getActivity().getResources().getString(R.string.account_isnull), Toast.LENGTH_SHORT)
              .show();
    } else if (!PhoneValidator.isValidPhone(str1)) {
      Toast.makeText(getActivity(),
              getActivity().getResources().getString(R.string.is_input_telephone),
              Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(str2.trim())) {
      Toast.makeText(getActivity(),
              getActivity().getResources().getString(R.string.auth_code_null), Toast.LENGTH_SHORT)
              .show();
    } else if (str3.equals("")) {
      Toast.makeText(getActivity(),
              getActivity().getResources().getString(R.string.pwd_is_null), Toast.LENGTH_SHORT)
              .show();
    } else {
      // Only the password is encrypted; the phone and code are sent as typed.
      String encrypedPassword = PasswordEncryptor.encrypt(str3);
      ResetPasswordService localResetPasswordService = new ResetPasswordService(getActivity());
      localResetPasswordService.resetPassword(str1, encrypedPassword, str2,
              new NetworkErrorToastCallback(new ResetPasswordCallback(this, localResetPasswordService),
                      (BaseActivity) getActivity()));
    }
  }

  public void stopCountdown() {
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }

    // Navigation runs 110 ms later on countdownHandler through ReturnToLoginRunnable, whether or
    // not a timer was running.
    countdownHandler.postDelayed(new ReturnToLoginRunnable(this), 110L);
  }

  public void showBackDialog() {
    // One dialog is built lazily and reused, and its title and listeners are set only while it is
    // not already showing.
    if (dialog == null) {
      dialog = new MoreFragment.CWDialog(getActivity());
    }
    if (!dialog.isShowing()) {
      dialog.setTitle(getString(R.string.register_second_back));
      dialog.setPositiveListener(new DialogCancelListener(this));
      dialog.setNegativeListener(new DialogDismissListener(this));
      PriceFormatter.adjustWindow(getActivity(), dialog.getWindow().getAttributes());
      dialog.show();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                           Bundle savedInstanceState) {
    View localView = inflater.inflate(R.layout.fragment_retrieve, parent, false);
    // All three buttons share clickListener, which tells them apart by view id.
    localView.findViewById(R.id.top_return_btn).setOnClickListener(clickListener);
    confirmButton = ((Button) localView.findViewById(R.id.conform_btn));
    confirmButton.setOnClickListener(clickListener);
    getCodeButton = ((Button) localView.findViewById(R.id.get_new_code_btn));
    getCodeButton.setOnClickListener(clickListener);
    phoneInput = ((EditText) localView.findViewById(R.id.tel_number));
    codeInput = ((EditText) localView.findViewById(R.id.new_code_input));
    passwordInput = ((EditText) localView.findViewById(R.id.login_password));
    showPassBox = ((CheckBox) localView.findViewById(R.id.show_pass));
    showPassBox.setOnCheckedChangeListener(checkedListener);
    return localView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }
}

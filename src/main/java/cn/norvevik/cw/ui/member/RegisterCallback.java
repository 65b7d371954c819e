/*
 * Follows one registration request started by RegisterFragment. onStart makes the confirm button
 * unclickable and shows the loading overlay. onFinish restores both and then, if the fragment is
 * still attached, acts on the finish code and the server's result code. Result code 1 stores the
 * account and the encoded password as login defaults, stops the countdown, shows a success banner
 * and moves to the login view or the member centre, depending on the host. Other result codes show
 * a matching toast.
 */
package cn.norvevik.cw.ui.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.RegisterService;
import cn.norvevik.util.PasswordEncoder;

class RegisterCallback extends EmptyCallback {

    final RegisterFragment fragment;

    /**
     * account is the phone number the fragment submitted, and it becomes the stored user name.
     */
    RegisterCallback(RegisterFragment fragment, String account, String password, RegisterService register) {
        this.fragment = fragment;
        this.phone = account;
        this.password = password;
        this.register = register;
    }

    private final String phone;
    private final String password;
    private final RegisterService register;

    @Override
    public void onStart() {
        fragment.confirmButton.setClickable(false);
        fragment.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(int code) {
        // Both are reset before the attachment check, so the button and the overlay recover even
        // when the result is dropped.
        fragment.confirmButton.setClickable(true);
        fragment.loadingLayout.setVisibility(View.GONE);
        // A detached fragment has no activity for toasts, preferences or navigation, so the result
        // is discarded.
        if (fragment.getActivity() == null) {
            return;
        }
        if (code == 0) {
//					状态：
//					1.注册成功
//					2.注册失败
//					3.账号已存在
//					4.验证码过期
//					5.验证码不正确


            String userName = phone;
            switch (register.getResultCode()) {
                case 1:
                    // Only an account the server took becomes the login screen's default.
                    UserPrefs
                            .getInstance(fragment.getActivity()).setDefaultUserName(userName);
                    UserPrefs.getInstance(fragment.getActivity())
                            .setDefaultPass(PasswordEncoder.encode(password));
                    // The same name and encoded password also go into the loginInfo preferences
                    // file; commit() writes synchronously, before the screen changes below.
                    SharedPreferences.Editor editor = fragment.getActivity()
                            .getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit();
                    editor.putString("userName", userName);
                    editor.putString("passWord", PasswordEncoder.encode(password));
                    editor.commit();

                    // The timer is cancelled and cleared so that a later startCountdown builds a
                    // new Timer instead of scheduling on a cancelled one.
                    if (fragment.timer != null) {
                        fragment.timer.cancel();
                        fragment.timer = null;
                    }
                    fragment.showRegisterSuccess();

                    // Inside LoginActivity the login view is shown with 1. Otherwise the parent
                    // fragment is cast to MemberFragment, so any other parent throws
                    // ClassCastException.
                    if (fragment.getActivity() instanceof LoginActivity) {
                        ((LoginActivity) fragment.getActivity()).showLogin(1);
                    } else {
                        ((MemberFragment) fragment.getParentFragment()).showMemberCenter(2);
                    }

                    break;
                // Result codes 0 and 2 share the generic failure toast, and unlisted codes show
                // nothing.
                case 0:
                case 2:
                    Toast.makeText(fragment.getActivity(), R.string.registration_failure,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(fragment.getActivity(), R.string.account_isalive,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    fragment.showToast(fragment.getString(R.string.auth_code_time_out));
                    break;
                case 5:
                    fragment.showToast(fragment.getString(R.string.auth_code_wrong));
                    break;
                default:
                    break;
            }
        } else {
            // For a non-zero finish code, 1 and 2 give the timeout message and every other value
            // gives the server-error message, both as long toasts.
            switch (code) {
                case 1:
                case 2:
                    Toast.makeText(fragment.getActivity(), R.string.timeout,
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(fragment.getActivity(), R.string.server_exception,
                            Toast.LENGTH_LONG).show();
            }
        }
    }


}

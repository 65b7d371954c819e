/*
 * Maps clicks in the registration form to RegisterFragment actions. Confirm submits the form, the
 * two code buttons request or resend an SMS code, the first back button leaves registration and
 * the second opens a confirmation dialog. Each code button is disabled before its request so a
 * quick second tap sends nothing; requestAuthCode re-enables its button when the phone number
 * fails validation.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.util.PriceFormatter;

class RegisterClickListener implements View.OnClickListener {

    final RegisterFragment fragment;

    RegisterClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.second_top_return_btn:
                // This only opens the confirmation dialog, whose positive and negative listeners
                // decide what follows.
                fragment.showBackDialog();

                break;
            case R.id.top_return_btn:
                // 隐藏软件盘
                PriceFormatter.hideKeyboard(fragment.getActivity(), fragment.telInput);
                // Cancelling and clearing the countdown stops its ticks once the form is left and
                // lets startCountdown create a fresh Timer later.
                if (fragment.timer != null) {
                    fragment.timer.cancel();
                    fragment.timer = null;
                }
                // The fragment sits either in LoginActivity or inside a MemberFragment. In the
                // second case getParentFragment() must return a MemberFragment or the cast fails.
                if (fragment.getActivity() instanceof LoginActivity) {
                    ((LoginActivity) fragment.getActivity()).showLogin(2);
                } else {
                    ((MemberFragment) fragment.getParentFragment()).showStartFragment(2);
                }
                break;
            case R.id.conform_btn:
                // 隐藏软件盘
                PriceFormatter.hideKeyboard(fragment.getActivity(), fragment.passwordInput);
                fragment.submitRegister();
                break;
            case R.id.get_new_code_btn:
                // 隐藏软件盘
                PriceFormatter.hideKeyboard(fragment.getActivity());
                fragment.getCodeButton.setEnabled(false);
                fragment.requestAuthCode();
                break;
            case R.id.resend_code_btn:
                fragment.resendCodeView.setEnabled(false);
                fragment.resendAuthCode();
                break;
            default:
                break;
        }
    }
}

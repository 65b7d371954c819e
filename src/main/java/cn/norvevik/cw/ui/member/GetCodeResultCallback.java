/*
 * Handles the reply to a registration code resend. A non-zero responseCode goes to the base
 * callback and re-enables the resend view. Result 0 shows a failure toast and re-enables it, and
 * result 1 starts the countdown and greys the view's text.
 */
package cn.norvevik.cw.ui.member;

import android.graphics.Color;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class GetCodeResultCallback extends EmptyCallback {
  final RegisterFragment owner;

  GetCodeResultCallback(RegisterFragment fragment) {
    owner = fragment;
  }

  @Override
  public void onFinish(int responseCode) {
    if (responseCode != 0) {
      super.onFinish(responseCode);
      owner.resendCodeView.setEnabled(true);
    } else {
      if (responseCode == 0) {
        if (owner.smsService.getResultCode() == 0) {
          Toast.makeText(owner.getActivity(),
                  owner.getActivity().getResources().getString(R.string.get_new_code_fail),
                  Toast.LENGTH_SHORT).show();
          owner.resendCodeView.setEnabled(true);
        }

        // Any result code other than 0 or 1 changes nothing here.
        if (owner.smsService.getResultCode() == 1) {
          owner.startCountdown();
          owner.resendCodeView.setTextColor(Color.parseColor("#BBBBBB"));
        }
      }
    }
  }
}

/*
 * Handles the reply to a retrieve-password code request. Results 0 and 3 show their toasts and
 * re-enable the get-code button. Result 1 shows a toast, starts the countdown and swaps the button
 * background. A non-zero responseCode goes to the base callback and re-enables the button.
 */
package cn.norvevik.cw.ui.member;

import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.AuthCodeService;

class SendCodeCallback extends EmptyCallback {
  private final AuthCodeService request;
  final RetrievePasswordFragment owner;

  SendCodeCallback(RetrievePasswordFragment fragment,
                   AuthCodeService service) {
    owner = fragment;
    request = service;
  }

  @Override
  public void onFinish(int responseCode) {
    if (responseCode == 0) {
      if (request.getResultCode() == 0) {
        Toast.makeText(owner.getActivity(),
                owner.getActivity().getResources().getString(R.string.get_new_code_fail),
                Toast.LENGTH_SHORT).show();
        owner.getCodeButton.setEnabled(true);
      }

      // Here the button stays disabled, and CountdownHandler re-enables it when the count reaches
      // zero. Any result besides 0, 1 and 3 leaves it disabled with no countdown.
      if (request.getResultCode() == 1) {
        Toast.makeText(owner.getActivity(), "验证码短信已发送", Toast.LENGTH_SHORT).show();
        owner.startCountdown();
        owner.getCodeButton.setBackgroundResource(R.drawable.bg_auth_code_btn);
      }

      if (request.getResultCode() == 3) {
        Toast.makeText(owner.getActivity(),
                owner.getActivity().getResources().getString(R.string.get_mobile_not_register),
                Toast.LENGTH_SHORT).show();
        owner.getCodeButton.setEnabled(true);
      }
    } else {
      super.onFinish(responseCode);
      owner.getCodeButton.setEnabled(true);
    }
  }
}

/*
 * Handles the reset-password reply. Result 1 stops the countdown and returns to the login or start
 * screen, and any other result shows a failure toast. A non-zero responseCode does nothing in this
 * callback.
 */
package cn.norvevik.cw.ui.member;

import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.member.ResetPasswordService;

class ResetPasswordCallback extends EmptyCallback {
  private final ResetPasswordService request;
  final RetrievePasswordFragment owner;

  ResetPasswordCallback(RetrievePasswordFragment fragment,
                        ResetPasswordService service) {
    owner = fragment;
    request = service;
  }

  @Override
  public void onFinish(int responseCode) {
    if (responseCode == 0) {
      if (request.getResultCode() == 1) {
        // The timer is cancelled first so no further ticks reach the handler after the screen has
        // switched.
        if (owner.countdownTimer != null) {
          owner.countdownTimer.cancel();
          owner.countdownTimer = null;
        }

        // Opened from LoginActivity it shows login with 1; otherwise the parent MemberFragment
        // shows its start fragment with 2.
        if ((owner.getActivity() instanceof LoginActivity)) {
          ((LoginActivity) owner.getActivity()).showLogin(1);
        } else {
          ((MemberFragment) owner.getParentFragment()).showStartFragment(2);
        }
      } else {
        Toast.makeText(owner.getActivity(),
                owner.getActivity().getResources().getString(R.string.set_new_pass_fail),
                Toast.LENGTH_SHORT).show();
      }
    }
  }
}

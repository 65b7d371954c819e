/*
 * Handles the reply to a registration code request. A non-zero responseCode goes to the base
 * callback, result 0 shows a failure toast, and result 1 moves the screen from the first
 * registration step to the second. The get-code button is re-enabled on failure and on success.
 */
package cn.norvevik.cw.ui.member;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class RegisterCodeResultCallback extends EmptyCallback {
  private final String phone;
  final RegisterFragment owner;

  RegisterCodeResultCallback(RegisterFragment fragment, String phoneNumber) {
    owner = fragment;
    phone = phoneNumber;
  }

  @Override
  public void onFinish(int responseCode) {
    if (responseCode != 0) {
      super.onFinish(responseCode);
      owner.getCodeButton.setEnabled(true);
    } else {
      if (responseCode == 0) {
        if (owner.smsService.getResultCode() == 0) {
          Toast.makeText(owner.getActivity(),
                  owner.getActivity().getResources().getString(R.string.get_new_code_fail),
                  Toast.LENGTH_SHORT).show();
          owner.getCodeButton.setEnabled(true);
        }

        if (owner.smsService.getResultCode() == 1) {
          owner.firstRegLayout.setVisibility(View.GONE);
          owner.secondRegLayout.setVisibility(View.VISIBLE);
          // The number is copied to the owner before telInput is cleared below, so the second step
          // still has it.
          owner.phone = this.phone;
          owner.secondRegTip.setText(owner.getString(R.string.register_second_tip,
                  new Object[] { this.phone }));
          Animation localAnimation1 =
                  AnimationUtils.loadAnimation(owner.getActivity(), R.anim.push_out_left);
          Animation localAnimation2 =
                  AnimationUtils.loadAnimation(owner.getActivity(), R.anim.push_in_right);
          // The first layout slides out to the left while the second slides in from the right, and
          // both animations start together.
          owner.firstRegLayout.setAnimation(localAnimation1);
          owner.secondRegLayout.setAnimation(localAnimation2);
          localAnimation1.start();
          localAnimation2.start();
          owner.getCodeButton.setEnabled(true);
          owner.telInput.setText("");
        }
      }
    }
  }
}

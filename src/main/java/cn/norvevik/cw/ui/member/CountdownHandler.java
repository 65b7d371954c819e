/*
 * Runs countdown ticks on the handler's looper: a positive arg1 shows the seconds left on the
 * get-code button, and zero or less ends the countdown and restores the button.
 */
package cn.norvevik.cw.ui.member;

import android.os.Handler;
import android.os.Message;

import cn.norvevik.app.R;

class CountdownHandler extends Handler {
  final RetrievePasswordFragment owner;

  CountdownHandler(RetrievePasswordFragment fragment) {
    owner = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    int secondsRemaining = msg.arg1;
    if (secondsRemaining > 0) {
      owner.getCodeButton.setText(owner.getResources().getString(R.string.reget_after_seconds,
              new Object[] { Integer.valueOf(secondsRemaining) }));
    } else {
      // Cancelling and nulling the timer stops further ticks and lets startCountdown build a new
      // Timer, because a cancelled Timer cannot schedule again.
      if (owner.countdownTimer != null) {
        owner.countdownTimer.cancel();
        owner.countdownTimer = null;
      }
      owner.getCodeButton.setEnabled(true);
      owner.getCodeButton.setText(owner.getResources().getString(R.string.get_new_code_again));
      owner.getCodeButton.setBackgroundResource(R.drawable.btn_login);
    }
  }
}

/*
 * Timer task that sends the owner's current secondsCount to countdownHandler and then decrements
 * it, so 30, 29 and so on reach the handler in order.
 */
package cn.norvevik.cw.ui.member;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
  final RetrievePasswordFragment owner;

  CountdownTask(RetrievePasswordFragment fragment) {
    owner = fragment;
  }

  @Override
  public void run() {
    Message localMessage = owner.countdownHandler.obtainMessage();
    localMessage.arg1 = owner.secondsCount--;
    owner.countdownHandler.sendMessage(localMessage);
  }
}

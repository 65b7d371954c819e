package cn.norvevik.cw.ui;

import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.util.StatisticsUtils;

/**
 * When the splash was opened for a MESSAGE, it dispatches the push and records a click
 * (android_click = 1). Otherwise it moves on to the next screen.
 */
class SplashStartTask implements Runnable {

  final SplashActivity activity;

  SplashStartTask(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if ("cn.norvevik.cw.action.MESSAGE".equals(activity.getIntent()
        .getAction())) {
      activity.dispatchPush();
      PushStat pushStat = new PushStat();
      pushStat.push_id = activity.getIntent()
          .getIntExtra("push_id", 0);
      pushStat.android_click = 1;
      StatisticsUtils.recordPushStat(pushStat, activity);
    } else {
      activity.launchNext();
    }
  }

}

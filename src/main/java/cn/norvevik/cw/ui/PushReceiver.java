/*
 * Local receiver owned by one BaseActivity and active only while that activity is started. EXIT
 * finishes the activity. MESSAGE shows the push dialog and records the in-app delivery with pushed
 * set to 1 and click set to 0.
 */
package cn.norvevik.cw.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.cw.db.entity.push.PushStat;
import cn.norvevik.cw.util.StatisticsUtils;

class PushReceiver extends BroadcastReceiver {

  final BaseActivity activity;

  PushReceiver(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if ("cn.norvevik.cw.action.EXIT".equals(intent.getAction())) {
      activity.finish();
    } else if ("cn.norvevik.cw.action.MESSAGE".equals(intent.getAction())) {
      activity.showPushDialog(intent);
      // 记录程序内收到通知并弹窗。
      PushStat stat = new PushStat();
      // The same push_id extra goes on to PushClickListener, so delivery and click records share
      // one id.
      stat.push_id =
          intent.getExtras().getInt("push_id");
      stat.android_click = 0;
      stat.android_pushed = 1;
      StatisticsUtils.recordPushStat(stat, activity);
    }
  }

}

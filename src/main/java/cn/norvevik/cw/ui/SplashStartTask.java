package cn.norvevik.cw.ui;

/**
 * When the splash was opened for a MESSAGE, it dispatches the push (which records the click).
 * Otherwise it moves on to the next screen.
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
    } else {
      activity.launchNext();
    }
  }

}

/*
 * Forwards each touch on a guide view to GuideActivity's gestureDetector, read at every event, and
 * returns whether the detector consumed it.
 */
package cn.norvevik.cw.ui;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
  final GuideActivity activity;

  GuideTouchListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return activity.gestureDetector.onTouchEvent(event);
  }

}

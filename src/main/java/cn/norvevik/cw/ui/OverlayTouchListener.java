/*
 * Passes every touch on the overlay image to its GestureDetector and returns the detector's
 * result. OverlayGestureListener consumes down events, so the rest of the gesture keeps arriving
 * here.
 */
package cn.norvevik.cw.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {

  final GuideOverlay overlay;
  private final GestureDetector detector;

  OverlayTouchListener(GuideOverlay overlay, GestureDetector detector) {
    this.overlay = overlay;
    this.detector = detector;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return detector.onTouchEvent(event);
  }

}

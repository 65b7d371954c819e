/*
 * Closes a GuideOverlay image on a single tap or on a fast enough fling in the configured
 * direction. It removes the image from the content frame and commits the key as true, so
 * showGuideOnce skips that guide from then on.
 */
package cn.norvevik.cw.ui;

import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

class OverlayGestureListener extends GestureDetector.SimpleOnGestureListener {

  final GuideOverlay overlay;
  private final FrameLayout content;
  private final ImageView view;
  private final SharedPreferences pref;
  private final String finalKey;
  private final int gestureDirection;

  OverlayGestureListener(GuideOverlay overlay, FrameLayout content, ImageView view,
      SharedPreferences pref, String finalKey, int gestureDirection) {
    this.overlay = overlay;
    this.content = content;
    this.view = view;
    this.pref = pref;
    this.finalKey = finalKey;
    this.gestureDirection = gestureDirection;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Returning true on down is what lets GestureDetector go on to report the fling or tap for
    // this gesture.
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    boolean shouldClose = false;
    // 1：水平滑动，2：垂直滑动，3：向右滑动
    if(gestureDirection == 1){
      shouldClose = Math.abs(velocityX)>1000;
    }else if(gestureDirection == 2){
      shouldClose = Math.abs(velocityY)>1000;
    }else if(gestureDirection == 3){
      shouldClose = velocityX>1000;
    }
    
    if (shouldClose) {
      content.removeView(view);
      // commit writes synchronously, so the flag is stored before this returns.
      pref.edit().putBoolean(finalKey, true).commit();
    }
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    content.removeView(view);
    pref.edit().putBoolean(finalKey, true).commit();
    return true;
  }

}

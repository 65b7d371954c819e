/*
 * Lays a full-screen guide image over an activity's content until the user taps or flings it away.
 * The dismissal is recorded as a boolean in that activity's own preferences, so the guide is not
 * shown again. OverlayGestureListener removes the image and writes the flag, while
 * OverlayTouchListener only feeds touches to the detector.
 */
package cn.norvevik.cw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GuideOverlay {

  Activity activity;

  public GuideOverlay(Activity activity) {
    this.activity = activity;
  }

  public void showGuideOnce(String key, int drawableId, int gestureDirection) {
    final SharedPreferences pref = activity.getPreferences(Context.MODE_PRIVATE);
    final String finalKey;
    // A null or empty key falls back to one default key, so all guides shown without a key share a
    // single flag.
    if(TextUtils.isEmpty(key)){
      finalKey = "has_show_director";
    }else {
      finalKey = key;
    }
    
    // The flag is written only when the overlay is dismissed, so a guide that was never closed
    // shows again next time.
    if(!pref.getBoolean(finalKey, false)){
      final ImageView view = new ImageView(activity);
      view.setScaleType(ImageView.ScaleType.FIT_XY);
      view.setImageResource(drawableId);
      final FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
      content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      final GestureDetector detector = new GestureDetector(activity,new OverlayGestureListener(this,content,view,pref,finalKey, gestureDirection));
      view.setOnTouchListener(new OverlayTouchListener(this, detector));
    }
  }

}

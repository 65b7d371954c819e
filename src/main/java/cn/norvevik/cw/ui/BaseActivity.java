/*
 * Base screen for the app: it provides a lazily built loading overlay, caches the screen size once
 * per process, slides screens in and out on start and finish, and turns in-app push broadcasts
 * into dialogs. PushReceiver is registered in onStart and removed in onStop, so only started
 * activities react to EXIT and MESSAGE. showPushDialog picks buttons by push type and hands clicks
 * to PushClickListener, DialogCancelListener or ForceCloseListener.
 */
package cn.norvevik.cw.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.component.LoadingView;
import cn.norvevik.cw.ui.feedback.FeedbackPrefs;

public class BaseActivity extends android.support.v4.app.FragmentActivity {

  /**
   * One receiver per activity, so EXIT finishes this activity and MESSAGE shows the dialog on it.
   */
  private BroadcastReceiver receiver = new PushReceiver(this);

  /**
   * Package-visible so ForceCloseListener can broadcast through the same local manager.
   */
  android.support.v4.content.LocalBroadcastManager localBroadcastManager;

  private IntentFilter intentFilter;

  private boolean loading;

  private LoadingView loadingView;

  /**
   * Static, so every activity shares the values measured by the first onCreate in the process.
   */
  private static int screenWidth;
  private static int screenHeight;

  public int getScreenWidth() {
    return screenWidth;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public boolean isLoading() {
    return loading;
  }

  /**
   * The LoadingView is added to the decor view, centered and wrap-sized, only on the first call.
   * Later calls just make it visible again, and calls made while already loading do nothing.
   */
  public void showLoading() {
    if (!loading) {
      loading = true;
      if (loadingView == null) {
        loadingView = new LoadingView(this);
        FrameLayout view = (FrameLayout) getWindow().getDecorView();
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        view.addView(loadingView, params);
      }
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  public void hideLoading() {
    // The flag only becomes true after showLoading has built the view, so loadingView is non-null
    // here.
    if (loading) {
      loadingView.setVisibility(View.GONE);
      loading = false;
    }
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Once both sizes are non-zero they are never measured again, so later activities keep the
    // first values.
    if (screenWidth == 0 || screenHeight == 0) {
      DisplayMetrics metric = getResources().getDisplayMetrics();
      screenWidth = metric.widthPixels; // 屏幕宽度（像素）
      screenHeight = metric.heightPixels; // 屏幕高度（像素）
    }

    intentFilter = new IntentFilter();
    intentFilter.addAction("cn.norvevik.cw.action.EXIT");
    intentFilter.addAction("cn.norvevik.cw.action.MESSAGE");

    localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
  };

  protected void onStart() {
    super.onStart();
    // Must pair with the unregister in onStop. A stopped activity neither finishes on EXIT nor
    // shows push dialogs.
    localBroadcastManager.registerReceiver(receiver, intentFilter);
  }

  protected void onStop() {
    localBroadcastManager.unregisterReceiver(receiver);
    super.onStop();
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    // Launches made through this method slide in from the right. The override must come right
    // after the start call to take effect.
    overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);
  }

  void showPushDialog(Intent intent) {
    // Missing int extras read as 0, so a push without a type shows the plain OK dialog.
    final int pushId = intent.getIntExtra("push_id", 0);
    final int pushType = intent.getIntExtra("type", 0);
    final int targetId = intent.getIntExtra("info_id", 0);
    final String url = intent.getStringExtra("url");
    final int shopId = intent.getIntExtra("shop_id", 0);
    final String shopName =
        intent.getStringExtra("shop_name");

    String content = intent.getStringExtra("content"); 
    View layout = LayoutInflater.from(this).inflate(R.layout.dialog_msg, null);
    ((TextView) layout.findViewById(R.id.content)).setText(content);
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setView(layout);

    switch (pushType) {
      case 0:
        dialogBuilder.setPositiveButton(
            getResources().getString(R.string.button_ok), null);

        break;
      case 1:
      case 2:
      case 3:
      case 4:
        // For type 4 the shop tip flag is set and LEAVE_MESSAGE with badgeKey 2 is broadcast
        // before the dialog appears, so this happens even if the user cancels.
        if(pushType == 4){
          FeedbackPrefs.setNeedShopTip(this, true);
          android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cn.norvevik.cw.action.LEAVE_MESSAGE").putExtra("badgeKey", 2));
          
        }
        dialogBuilder.setPositiveButton(
            getResources().getString(R.string.look_now),
            new PushClickListener(this,pushType, targetId,shopId, url, shopName,pushId))
            .setNegativeButton(getResources().getString(R.string.cancel),new DialogCancelListener(this));
        break;
      case 5:
        boolean forceClose =
            intent.getBooleanExtra("force_close", false);
        // A forced close turns off back-key cancelling, which leaves the button as the only way
        // out.
        if (forceClose) {
          dialogBuilder.setCancelable(false);
        }
        dialogBuilder.setPositiveButton(
            forceClose ? R.string.force_close : R.string.i_know,
            createCloseListener(forceClose));
        break;
      default:
        break;
    }

    
    Dialog dialog = dialogBuilder.create();
    // No dialog type closes on an outside touch.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
   
  }

  private DialogInterface.OnClickListener createCloseListener(final boolean forceClose) {
    // Returns null for a normal notice, so its button only dismisses the dialog.
    return forceClose ? new ForceCloseListener(this) : null;
  }


}

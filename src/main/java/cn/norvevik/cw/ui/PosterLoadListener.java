/*
 * Marks the home poster service as FINISHED only when loading ends with error code 0. Any other
 * code leaves the loading state as it was.
 */
package cn.norvevik.cw.ui;

import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.home.PosterService.LoadingState;
import cn.norvevik.cw.ui.home.HomeFragment;

class PosterLoadListener extends EmptyCallback {

  final SplashActivity activity;

  PosterLoadListener(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFinish(int errorCode) {
    if (errorCode == 0) {
      HomeFragment.posterService.loadingState = LoadingState.FINISHED;
    }
  }

}

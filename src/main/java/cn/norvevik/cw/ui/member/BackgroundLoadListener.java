/*
 * Handles the result of loading the blurred header background for MemberCenterFragment. On success
 * it shows the saved portrait URL in the avatar view and uses the loaded bitmap as the header
 * background. On a null bitmap it falls back to a bundled drawable. On cancellation it loads the
 * same URI again.
 */
package cn.norvevik.cw.ui.member;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import cn.norvevik.app.R;

class BackgroundLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
    final MemberCenterFragment fragment;

    BackgroundLoadListener(MemberCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.e("MemberCenterFragment", "模糊背景onLoadingCancelled。");
        // Each cancellation starts a new load of the same URI with a fresh listener, so repeated
        // cancels keep retrying.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUri, fragment.createBackgroundLoadListener());
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The fragment may have been detached while the load ran; without an activity the
            // views and resources are not touched.
            if (fragment.getActivity() == null) {
                return;
            }
            String url = fragment.userPrefs.getPortrait();

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, fragment.portraitView);
            fragment.topLayout.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), loadedImage));
        } else {
            if (fragment.getActivity() == null) {
                return;
            }

            fragment.topLayout.setBackgroundResource(R.drawable.bg_member);
        }
    }
}

/*
 * Receives the image loaded from the saved portrait URL. It puts the image in the avatar view
 * while the fragment is shown, then starts BlurPortraitTask to build and cache the blurred header
 * from it.
 */
package cn.norvevik.cw.ui.member;

import android.graphics.Bitmap;
import android.view.View;

class PortraitLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
    final MemberCenterFragment fragment;

    PortraitLoadListener(MemberCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            if (fragment.isVisible() || fragment.isResumed()) {
                fragment.portraitView
                        .setImageBitmap(loadedImage);
            }

            new BlurPortraitTask(fragment)
                    .execute(loadedImage);
        }
    }
}

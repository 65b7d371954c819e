/*
 * Tracks an avatar upload for MemberCenterFragment. onStart inflates an overlay onto the
 * activity's decor view and keeps it in fragment.uploadOverlayView. onFinish removes the overlay
 * and, when the result is 0, shows the uploaded bitmap in the avatar view and starts
 * BlurPortraitTask to rebuild the blurred header.
 */
package cn.norvevik.cw.ui.member;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class PortraitUploadCallback extends EmptyCallback {
    final MemberCenterFragment fragment;
    private final Bitmap bitmap;

    PortraitUploadCallback(MemberCenterFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onStart() {
        // The decor view must be a FrameLayout for this cast to hold.
        FrameLayout frame = (FrameLayout) fragment.mainActivity.getWindow().getDecorView();
        fragment.uploadOverlayView = fragment.mainActivity.getLayoutInflater().inflate(R.layout.portrait_upload_layout, frame, false);
        frame.addView(fragment.uploadOverlayView);
    }

    @Override
    public void onFinish(int result) {
        if (fragment.uploadOverlayView != null) {
            FrameLayout frame = (FrameLayout) fragment.mainActivity.getWindow().getDecorView();
            frame.removeView(fragment.uploadOverlayView);
        }

        // A result of 0 is the only value that applies the new portrait; any other result just
        // removes the overlay.
        if (result == 0) {

            if (fragment.isVisible() || fragment.isResumed()) {
                fragment.portraitView.setImageBitmap(bitmap);
            }
            new BlurPortraitTask(fragment).execute(bitmap);
        }
    }
}

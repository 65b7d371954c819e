/*
 * Universal Image Loader callback bound to one pager page. On either outcome it hides that page's
 * progress bar and stores the result in the adapter controller's zoomedFlags map under the page
 * position. A success stretches the PhotoView to the full height of its parent. A failure disables
 * the view and shows the failed_store drawable instead.
 */
package cn.norvevik.component;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.norvevik.app.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * Load callback for one page; records whether the load succeeded in controller.zoomedFlags under this
 * page position.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final PhotoPagerAdapter adapter;
    private final ProgressBar progressBar;
    private final PhotoView photoView;
    private final int position;

    ImageLoadListener(PhotoPagerAdapter adapter, ProgressBar progressBar, PhotoView photoView, int position) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.photoView = photoView;
        this.position = position;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        adapter.controller.zoomedFlags.put(position, true); // 成功
        progressBar.setVisibility(View.GONE);
        final ViewGroup.LayoutParams lp = photoView.getLayoutParams();
        // FILL_PARENT lets the loaded bitmap take the full height. setLayoutParams has to be
        // called again so that the changed height is applied.
        lp.height = ViewGroup.LayoutParams.FILL_PARENT;// 拉伸
        photoView.setLayoutParams(lp);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
        // A disabled view skips its OnTouchListener, so the failure image does not react to touch.
        photoView.setEnabled(false);
        adapter.controller.zoomedFlags.put(position, false); // 失败
        photoView.setImageResource(R.drawable.failed_store);
    }
}

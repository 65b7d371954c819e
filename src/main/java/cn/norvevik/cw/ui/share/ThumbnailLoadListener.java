/*
 * Image loader listener that puts a loaded bitmap into the stored thumbnail ImageView rather than
 * the view argument; a null bitmap leaves the view unchanged.
 */
package cn.norvevik.cw.ui.share;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 缩略图加载监听
 * 加载完毕后就设置到缩略图控件中
 *
 */
class ThumbnailLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

    final ShareEditAtivity activity;
    private final ImageView imageView;

    ThumbnailLoadListener(ShareEditAtivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            imageView.setImageBitmap(loadedImage);
        }
    }
}

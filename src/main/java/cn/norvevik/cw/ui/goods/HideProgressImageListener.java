/*
 * Hides a hot-sale item's progress bar once its image has loaded. Only successful completion is
 * handled, so after a failed load the bar stays visible.
 */
package cn.norvevik.cw.ui.goods;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

class HideProgressImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

    final HotSaleItemFragment fragment;
    private final ProgressBar progressBar;

    HideProgressImageListener(HotSaleItemFragment hotSaleItemFragment, ProgressBar progressBar) {
        fragment = hotSaleItemFragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }
}

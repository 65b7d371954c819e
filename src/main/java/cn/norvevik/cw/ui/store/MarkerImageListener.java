/*
 * Image loading listener for one map marker. When a shop image arrives, it is composed into a
 * marker bitmap and set on the overlay item at the stored index, and the map is redrawn. A
 * cancelled load is retried with a fresh listener.
 */
package cn.norvevik.cw.ui.store;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.baidu.mapapi.map.OverlayItem;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

class MarkerImageListener extends SimpleImageLoadingListener {

    final NearbyShopActivity activity;
    private final ArrayList items;
    private final int index;

    MarkerImageListener(NearbyShopActivity activity, ArrayList items,
            int index) {
        this.activity = activity;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onLoadingCancelled(String imageUrl, View view) {
        // Retries unless the activity has stopped, so loads cancelled during teardown are not
        // started again.
        if (!activity.stopped) {
            activity.imageLoader.loadImage(imageUrl,
                    activity.createImageListener(items, index));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap bm) {
        if (bm != null && !activity.stopped) {
            // The stored index must address an overlay item in this list.
            OverlayItem item = (OverlayItem) items.get(index);
            Bitmap shopMarker = activity.composeMarker(bm);

            item.setMarker(new BitmapDrawable(activity.getResources(),
                    shopMarker));
            activity.shopOverlay.updateItem(item);
            activity.mapView.refresh();
        }
    }
}

/*
 * Single-tap handler for one page's PhotoView: a tap on the photo hands the view and its page
 * position to the adapter controller's hide method.
 */
package cn.norvevik.component;

import android.view.View;

import uk.co.senab.photoview.PhotoView;

class PhotoTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {
    final PhotoPagerAdapter adapter;
    private final PhotoView photoView;
    private final int position;

    PhotoTapListener(PhotoPagerAdapter adapter, PhotoView photoView, int position) {
        this.adapter = adapter;
        this.photoView = photoView;
        this.position = position;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        adapter.controller.hide(photoView, position);
    }
}

package cn.norvevik.component;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import cn.norvevik.app.R;

import uk.co.senab.photoview.PhotoView;

class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {
    final PhotoPreviewController controller;

    PhotoPagerAdapter(PhotoPreviewController controller) {
        this.controller = controller;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return createPhotoView(container, position);
    }

    /**
     * Fetches the image for the given page, and SaveImageListener handles the result.
     */
    public void preloadImage(int position) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(controller.urls[position], new SaveImageListener(this));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void postUiUpdate(boolean success, Handler handler) {
        // The toast runs on whichever thread the given handler belongs to.
        handler.post(new SaveResultToast(this, success));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // One page per URL with no wrap-around, unlike ImagePagerAdapter.
        return controller.urls.length;
    }

    public View createPhotoView(ViewGroup container, final int position) {
        // Not attached while inflating; it is added below at full size.
        View view = LayoutInflater.from(controller.activity).inflate(
                R.layout.adapter_large_photo, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
        final ProgressBar progressBar = (ProgressBar) view
                .findViewById(R.id.progress);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(controller.urls[position], photoView,
                controller.imageOptions,
                new ImageLoadListener(this, progressBar, photoView,
                        position));
        container.addView(view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Long press and tap listeners get the page position so they act on the matching URL.
        photoView.setOnLongClickListener(new SaveLongClickListener(this,
                position));
        photoView.setOnPhotoTapListener(new PhotoTapListener(this, photoView,
                position));
        return view;
    }

}

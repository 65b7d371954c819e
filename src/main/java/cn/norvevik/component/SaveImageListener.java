package cn.norvevik.component;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import cn.norvevik.app.R;

import com.nostra13.universalimageloader.core.assist.FailReason;

class SaveImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
    final PhotoPagerAdapter adapter;

    SaveImageListener(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A Handler made here belongs to the thread running this callback, where the save task
        // posts its result.
        Handler handler = new Handler();
        new SaveImageTask(this, loadedImage, handler).start();

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        adapter.controller
                .showToast(adapter.controller.activity
                        .getString(R.string.photo_save_failed));
    }

}

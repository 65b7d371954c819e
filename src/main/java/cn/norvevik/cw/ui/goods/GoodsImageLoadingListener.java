package cn.norvevik.cw.ui.goods;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

class GoodsImageLoadingListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {
	final PictureAdapter owner;
	
	GoodsImageLoadingListener(PictureAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Any successful image load hides the activity's loading indicator.
		owner.activity.hideLoading();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed image load shows the empty view only when offline; otherwise the failure
		// leaves the screen as it is.
		if (!owner.activity.app.isConnected()) {
			owner.activity.findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
		}
	}

}

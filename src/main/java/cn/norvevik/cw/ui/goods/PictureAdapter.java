/*
 * Shows one image per URL in a list, loading each into the row's ImageView through the shared
 * image loader. Images are cached on disk only, decoded as RGB_565, subsampled by integer factors
 * and displayed through a ScaleBitmapProcessor built with this adapter; each load gets its own
 * GoodsImageLoadingListener. Every data change first asks the owning activity to show its loading
 * state.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.norvevik.app.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

class PictureAdapter extends ArrayAdapter<String> {

	final ProductPictureActivity activity;
	DisplayImageOptions displayOptions;

	public PictureAdapter(ProductPictureActivity activity, Context context, String urls[]) {
		super(context, 0, urls);
		this.activity = activity;

		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片像素以565编码的方式
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片整型缩放
				.displayer(new ScaleBitmapProcessor(this))
				.build();
	}

	/**
	 * Returns a new listener per request; being protected, a subclass can supply a different one.
	 */
	protected com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener createLoadingListener() {
		return new GoodsImageLoadingListener(this);
	}

	@Override
	public View getView(int _position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_picture, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		// The view is recycled but a load starts on every call, so a reused row is given the URL
		// of its new position.
		ImageLoader.getInstance().displayImage(getItem(_position), imageView, displayOptions, createLoadingListener());
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Runs before the base refresh so the loading state is visible while rows are rebound.
		activity.showLoading();
		super.notifyDataSetChanged();
	}

}

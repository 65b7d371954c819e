/*
 * Supplies zoomable photo pages for the shop environment screen, one per URL. Each page is
 * inflated with a spinner and a PhotoView, and its image is loaded with the activity's display
 * options. A PhotoLoadListener then updates that page when loading ends.
 */
package cn.norvevik.cw.ui.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.norvevik.app.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {

	final ShopEnvironmentActivity activity;

	private String[] imageUrls;
	private Context context;

	public PhotoPagerAdapter(ShopEnvironmentActivity activity,
			String[] imageUrls, Context context) {
		this.activity = activity;
		this.imageUrls = imageUrls;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty array gives zero pages.
		return (imageUrls != null && imageUrls.length > 0) ? imageUrls.length
				: 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by the inflated view itself, which instantiateItem returns as its
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View parentView = LayoutInflater.from(context).inflate(
				R.layout.adapter_large_photo, container, false);

		PhotoView photoView = (PhotoView) parentView
				.findViewById(R.id.photoView);
		ProgressBar spinner = (ProgressBar) parentView
				.findViewById(R.id.progress);

		// The listener gets the spinner, the view and the index, so it can finish this page when
		// the load completes or fails.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrls[position], photoView,
				activity.displayOptions,
				new PhotoLoadListener(this, spinner, photoView, position));

		// The page must be added to the container here, and destroyItem removes the same view.
		container.addView(parentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return parentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}

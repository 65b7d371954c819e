package cn.norvevik.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.norvevik.app.R;

import java.util.ArrayList;

/**
 * Repeats the image URLs endlessly when there is more than one, caching one view per folded
 * position.
 */
public class ImagePagerAdapter extends android.support.v4.view.PagerAdapter {
	private String[] urls;
	private int count;
	private Context context;
	OnItemClickListener itemClickListener;
	private int imageWidth;
	private int imageHeight;
	private int placeholderResId;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private ArrayList<View> cachedViews = new ArrayList<View>();

	public ImagePagerAdapter(Context context,
			OnItemClickListener clickListener, String[] urls, int imageWidth,
			int imageHeight, int placeholderResId) {
		this.urls = urls;
		// urls must not be empty: positions are taken modulo count when building every page.
		this.count = urls.length;
		this.context = context;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.placeholderResId = placeholderResId;
		this.itemClickListener = clickListener;
		this.displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().build();
	}

	@Override
	public int getCount() {
		// A single image gives exactly one page; otherwise Integer.MAX_VALUE so paging practically
		// never runs out.
		return (this.count == 1 ? 1 : Integer.MAX_VALUE);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (count > 1) {
			// Folds positions into 2 * count slots; with 3 images, position 10 becomes slot 4,
			// which shows image 1.
			position = position % (count * 2);
		}
		View imageLayout = null;
		// A view already built for this slot is added back instead of being created again.
		if (cachedViews.size() > position) {
			View v = cachedViews.get(position);
			if (v != null) {
				container.addView(v);
				imageLayout = v;
				return imageLayout;
			}
		}

		FrameLayout view = new FrameLayout(context);
		final ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.color.white);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (placeholderResId != 0)
			imageView.setImageResource(placeholderResId);
		if (itemClickListener != null) {
			// The listener gets the image index, not the slot or pager position.
			final int index = position % count;
			imageView.setOnClickListener(new GalleryItemClickListener(this,
					index));
		}
		view.addView(imageView, new FrameLayout.LayoutParams(imageWidth,
				imageHeight));
		final ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyle);
		view.addView(progressBar, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(urls[position % count], imageView, displayOptions,
				new ImageLoadProgressListener(this, progressBar));
		view.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Pads with nulls so set() at this slot stays in range.
		while (cachedViews.size() <= position) {
			cachedViews.add(null);
		}
		cachedViews.set(position, view);
		container.addView(cachedViews.get(position));
		imageLayout = cachedViews.get(position);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in cachedViews for reuse.
		container.removeView((View) object);
	}

}

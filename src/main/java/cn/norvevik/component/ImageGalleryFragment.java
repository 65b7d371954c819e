package cn.norvevik.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The banner gallery. Arguments: "images" (URLs), "image_width" and "image_height" (px) and
 * "image_default" (placeholder drawable, 0 for none). The images page endlessly, with a dot per
 * image below them, and move on every 3 s while the fragment is resumed. A tap on an image
 * reports its index to the listener set with setOnItemClickListener.
 */
public class ImageGalleryFragment extends Fragment {
	ViewPager viewPager;
	int currentPage;
	boolean autoScrolling;
	Handler handler = new Handler();
	Runnable autoScrollTask = new AutoScrollTask(this);
	PageIndicator indicator;
	String[] images;
	private int imageWidth;
	private int imageHeight;
	private int defaultImage;
	private OnItemClickListener itemClickListener;
	private ImagePagerAdapter adapter;

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
		if (adapter != null) {
			adapter.itemClickListener = listener;
		}
	}

	boolean canAutoScroll() {
		return images.length > 1 && viewPager != null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		images = args.getStringArray("images");
		imageWidth = args.getInt("image_width");
		imageHeight = args.getInt("image_height");
		defaultImage = args.getInt("image_default");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container may be null (RecommendActivity adds the gallery without one).
		Context context = getActivity();
		FrameLayout layout = new FrameLayout(context);
		viewPager = new InterceptViewPager(context);
		adapter = new ImagePagerAdapter(context, itemClickListener, images, imageWidth,
				imageHeight, defaultImage);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPage);
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		viewPager.setOnTouchListener(new BannerTouchListener(this));
		layout.addView(viewPager, new FrameLayout.LayoutParams(imageWidth, imageHeight));

		indicator = new PageIndicator(context);
		indicator.setPageCount(images.length);
		indicator.setCurrentPage(currentPage % images.length);
		indicator.setGravity(Gravity.CENTER);
		if (images.length == 1) {
			indicator.setVisibility(View.GONE);
		}
		layout.addView(indicator, new FrameLayout.LayoutParams(imageWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 3000L);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		autoScrolling = true;
	}

	@Override
	public void onPause() {
		autoScrolling = false;
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(autoScrollTask);
		viewPager = null;
		indicator = null;
		super.onDestroyView();
	}
}

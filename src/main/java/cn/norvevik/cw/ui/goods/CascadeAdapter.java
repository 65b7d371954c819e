/*
 * Renders a list in which each row holds either one wide product or up to two side-by-side
 * products, each row given as a map keyed "big", "left" or "right". The constructor builds two
 * image option sets and reads the screen width and paddings once. bindLayouts sizes each freshly
 * inflated row from those numbers, and getView then shows either the wide part or the pair part
 * and binds products into it. Clicking a bound cell opens that product's detail screen through
 * ProductItemClickListener2.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CascadeAdapter extends ArrayAdapter<LinkedHashMap<String, Product>> {

	private LayoutInflater inflater;
	/**
	 * imageOptions serves the half-width cells; bannerOptions copies it and only swaps the stub
	 * and empty-URI drawable for the banner one, for the wide cell.
	 */
	private DisplayImageOptions imageOptions, bannerOptions;
	/**
	 * Image height as a fraction of image width, used for every cell.
	 */
	private float imageRatio = 0.75f;
	private int screenWidth, verticalPadding, halfPadding;

	CascadeAdapter(Context context, ArrayList<LinkedHashMap<String, Product>> array) {
		super(context, 0, array);
		inflater = LayoutInflater.from(context);
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().delayBeforeLoading(10)
				.showStubImage(R.drawable.commodity_white_default)
				.showImageForEmptyUri(R.drawable.commodity_white_default)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
				.build();

		bannerOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cloneFrom(imageOptions)
				.showImageForEmptyUri(R.drawable.banner_white_default)
				.showStubImage(R.drawable.banner_white_default)
				.build();

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		// 22 sp converted to pixels; it is added above and below each image, so a cell is 44 sp
		// taller than its image.
		verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, metrics);
		halfPadding = (int) context.getResources().getDimension(R.dimen.half_padding);
	}

	/**
	 * Runs only when a row is inflated, because the sizes depend on the screen and not on the
	 * item; recycled rows keep them.
	 */
	private void bindLayouts(View convertView) {
		View bigLayout = convertView.findViewById(R.id.big_layout);
		View left = convertView.findViewById(R.id.left);
		View right = convertView.findViewById(R.id.right);

		ImageView bigImage, leftImage, rightImage;
		bigImage = (ImageView) bigLayout.findViewById(R.id.image);
		leftImage = (ImageView) left.findViewById(R.id.image);
		rightImage = (ImageView) right.findViewById(R.id.image);

		// Example with screenWidth 1080 and halfPadding 10: the wide image is 1060 by 795, and
		// each half cell is (1080 - 30) / 2 = 525 wide by 393 high, the int cast dropping the .75.
		int width = screenWidth - halfPadding * 2;
		setSize(bigLayout, bigImage, width, (int) (width * imageRatio));
		width = (screenWidth - halfPadding * 3) / 2;
		int height = (int) (width * imageRatio);
		setSize(left, leftImage, width, height);
		setSize(right, rightImage, width, height);
	}

	private void setSize(View layout, ImageView image, int width, int height) {
		ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
		layoutParams.width = width;
		// The container gets the image height plus padding above and below, while the image itself
		// gets exactly the computed box.
		layoutParams.height = verticalPadding * 2 + height;
		layout.setLayoutParams(layoutParams);

		layoutParams = image.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		image.setLayoutParams(layoutParams);
	}

	/**
	 * big selects the banner placeholder options. The price is hidden in every cell, and the click
	 * listener is replaced on each bind so a recycled view opens the product it now shows.
	 */
	private void bindProduct(View layout, Product product, boolean big) {
		ImageView image = (ImageView) layout.findViewById(R.id.image);
		if (big) {
			ImageLoader.getInstance().displayImage(product.image, image, bannerOptions);
		} else {
			ImageLoader.getInstance().displayImage(product.image, image, imageOptions);
		}
		TextView price = (TextView) layout.findViewById(R.id.price);
		price.setVisibility(View.GONE);

		TextView name = (TextView) layout.findViewById(R.id.label);
		name.setText(product.name);
		layout.setOnClickListener(new ProductItemClickListener2(this, product));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_cascade, parent, false);

			bindLayouts(convertView);
		}
		LinkedHashMap<String, Product> sets = getItem(position);
		View smallLayout = convertView.findViewById(R.id.small_layout);
		View bigLayout = convertView.findViewById(R.id.big_layout);

		// A row with "big" shows only the wide cell; otherwise "left" is expected and "right" is
		// optional, the right cell being hidden when a row holds a single product.
		if (sets.containsKey("big")) {
			smallLayout.setVisibility(View.GONE);
			bigLayout.setVisibility(View.VISIBLE);
			bindProduct(bigLayout, sets.get("big"), true);
		} else {
			smallLayout.setVisibility(View.VISIBLE);
			bigLayout.setVisibility(View.GONE);
			View left = smallLayout.findViewById(R.id.left);
			View right = smallLayout.findViewById(R.id.right);
			bindProduct(left, sets.get("left"), false);

			if (sets.containsKey("right")) {
				right.setVisibility(View.VISIBLE);
				bindProduct(right, sets.get("right"), false);
			} else {
				right.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}

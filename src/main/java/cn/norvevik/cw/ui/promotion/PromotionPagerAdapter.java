/*
 * Builds pager pages of partner product tiles for PicturePromotionFragment, placing two products
 * per page. It reads pictures, pageCount, pageWidth and spacing from that fragment. Each page is a
 * horizontal LinearLayout of FrameLayout tiles, each holding a square thumbnail and a name
 * caption. The layout itself is the page key, so isViewFromObject compares by identity and
 * destroyItem removes it. Tapping a tile goes through ProductClickListener to openProductDetail.
 * pageCount must not exceed the picture count divided by two, rounded up, or instantiateItem reads
 * past the list.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.PicturePromotion;
import cn.norvevik.cw.ui.goods.GoodsDetailActivity;

public class PromotionPagerAdapter extends PagerAdapter {

	final PicturePromotionFragment activity;
	private Context context;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	public PromotionPagerAdapter(PicturePromotionFragment activity, Context ctx) {
		this.activity = activity;
		this.context = ctx;
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory()
				.cacheOnDisc().showStubImage(R.drawable.product_default)
				.showImageForEmptyUri(R.drawable.product_default)
				.build();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		Log.i("instantiateItem", "instantiateItem:"+container.getWidth());
		
		LinearLayout layout = new LinearLayout(context);
		// The weight sum is 2 and each tile has weight 1, so a lone tile on the last page takes
		// half the width instead of stretching.
		layout.setWeightSum(2);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(0, 0, 0, 0);

		FrameLayout froLayout = null;
		PicturePromotion pro = null;
		ImageView image = null;
		TextView view = null;

		// two products per page, only one on a last odd page
		int size = activity.pictures.size() > position * 2 + 1 ? 2 : 1;

		for (int i = 0; i < size; i++) {
			froLayout = new FrameLayout(context);

			// Page p uses indexes 2p and 2p+1. For example, with 5 pictures, page 2 holds only
			// index 4.
			pro = activity.pictures.get(position * 2 + i);

			image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setAdjustViewBounds(true);
			image.setImageResource(R.drawable.product_default);
			// Each side of the square is pageWidth minus 8*spacing, with a 4*spacing margin all
			// round. For example, pageWidth 500 and spacing 10 give a 420px image with 40px
			// margins.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					activity.pageWidth - (8 * activity.spacing),
					activity.pageWidth - (8 * activity.spacing));
			layoutParams.leftMargin = 4 * activity.spacing;
			layoutParams.rightMargin = 4 * activity.spacing;
			layoutParams.topMargin = 4 * activity.spacing;
			layoutParams.bottomMargin = 4 * activity.spacing;

			froLayout.addView(image, layoutParams);

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pro.thumb_pic, image, imageOptions);

			view = new TextView(context);
			view.setBackgroundColor(context.getResources().getColor(
					R.color.gray_transparent));
			view.setText(pro.product_name);
			view.setTextColor(context.getResources().getColor(R.color.white));
			// spacing / 4 is integer division, so spacing 10 gives 2px of vertical padding.
			view.setPadding(activity.spacing * 2, activity.spacing / 4,
					activity.spacing * 2, activity.spacing / 4);
			view.setSingleLine(true);
			view.setEllipsize(TextUtils.TruncateAt.END);

			// The caption is 80% of pageWidth wide, for example 400 for 500, and long names are
			// cut with an ellipsis on one line.
			layoutParams = new FrameLayout.LayoutParams(
					(int) (activity.pageWidth * 0.8),
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.topMargin = activity.spacing ;
			froLayout.addView(view, layoutParams);

			froLayout.setOnClickListener(new ProductClickListener(this, pro));

			layout.addView(froLayout, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}

		container.addView(layout);

		return layout;
	}

	void openProductDetail(int product_id) {
		Intent intent = new Intent(context, GoodsDetailActivity.class);
		intent.putExtra("product_id", product_id);
		context.startActivity(intent);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.pageCount;
	}
}

/*
 * Renders promotions as list rows showing a rounded 16:9 image, a status line and a title. Rows
 * are recycled through a PromotionViewHolder kept in the view's tag. Image size is fixed once, at
 * inflation, from the width computed in the constructor. The status line shows the finished string
 * for state 0. It shows the days left, rounded up, when end_date is less than three days away, and
 * the ongoing string otherwise.
 */
package cn.norvevik.cw.ui.promotion;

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
import cn.norvevik.cw.db.entity.Promotion;

import java.util.List;

public class PromotionListAdapter extends ArrayAdapter<Promotion> {

	private Context context;

	private LayoutInflater inflater;

	private int imageWidth;

	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	public PromotionListAdapter(Context ctx, List<Promotion> promotions) {
		super(ctx, 0, promotions);

		this.context = ctx;
		this.inflater = LayoutInflater.from(context);

		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();

		// The width is the screen width minus 30dp. For example, 1080px at density 3 gives 1080 -
		// 90 = 990.
		imageWidth = metrics.widthPixels
				- (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						30, metrics);

		// Images are cached in memory and on disc and drawn with 280-pixel rounded corners.
		// promotions_default is shown while loading and for an empty URI.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showStubImage(R.drawable.promotions_default).showImageForEmptyUri(R.drawable.promotions_default).delayBeforeLoading(10)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
				.build();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			view = inflater.inflate(R.layout.adapter_promotion_list, parent,
					false);

			PromotionViewHolder holder = new PromotionViewHolder();

			holder.image = (ImageView) view.findViewById(R.id.promotion_image);

			ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();

			layoutParams.width = imageWidth;
			// For example, 990 * 0.5625 = 556.875, which is truncated to 556.
			layoutParams.height = (int) (imageWidth * 0.5625);

			holder.image.setLayoutParams(layoutParams);

			holder.date = (TextView) view.findViewById(R.id.date_text);

			holder.title = (TextView) view.findViewById(R.id.promotion_title);

			view.setTag(holder);
		}

		Promotion promotion = getItem(position);

		PromotionViewHolder holder = (PromotionViewHolder) view.getTag();

		ImageView image = holder.image;

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
				promotion.image, image, imageOptions);

		String date = null;

		if (promotion.state == 0) {
			date = this.context.getString(R.string.promotion_done);
		} else {
			// Both values are in seconds, so diff is the number of seconds left and is negative
			// once end_date has passed.
			int diff = promotion.end_date
					- (int) (System.currentTimeMillis() / 1000);

			// less than three days left: show the remaining days, rounded up
			if (diff - (3600 * 24 * 3) < 0 && diff > 0) {
				int days = 0;
				// Exact day multiples are not rounded up, so 172800 gives 2 and 172801 gives 3. A
				// diff of 0 or less, or of 259200 or more, falls to the ongoing string.
				if (diff % (3600 * 24) == 0) {
					days = diff / (3600 * 24);
				} else {
					days = diff / (3600 * 24) + 1;
				}
				date = this.context.getString(R.string.last_day, days);
			} else {
				date = this.context.getString(R.string.promotion_doing);
			}
		}

		holder.date.setText(date);

		holder.title.setText(promotion.title);

		return view;
	}

}

/*
 * Shows up to a row of video thumbnails in a box that slides up from the bottom. Each thumbnail's
 * play button opens VideoActivity for its link. The list is read from NewsCache2 under the
 * "video-key" extra, both in onCreate and again in onNewIntent. Any click slides the box back
 * down. When that animation ends, the activity finishes only if the cancel button was clicked,
 * which the back key also triggers.
 */
package cn.norvevik.cw.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.MediaLink;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.ArrayList;

public class VideoListActivity extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener {

	LayoutInflater inflater;
	LinearLayout containerLayout;
	LinearLayout boxLayout;
	int itemWidth;
	int margin;
	private int clickedId;
	ArrayList<MediaLink> videos;

	@Override
	public void onAnimationEnd(Animation animation) {

		// clickedId records which view started the slide-down. Only cancel ends the activity, with
		// no window transition, since the box has already slid away.
		switch (clickedId) {
		case R.id.cancel: {
			finish();
		}
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Back is routed through the cancel button, so it gets the same slide-down before finishing.
	 */
	@Override
	public void onBackPressed() {
		findViewById(R.id.cancel).performClick();
	}

	@Override
	public void onClick(View v) {
		clickedId = v.getId();

		// Moves the box from its place down by its own height over 280 ms. fillAfter keeps it off
		// screen after the animation ends.
		Animation amin = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		amin.setDuration(280);
		amin.setFillAfter(true);
		amin.setAnimationListener(this);
		boxLayout.startAnimation(amin);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		margin = PriceFormatter.dpToPx(this, 10.0f);
		// Fits three items with five margins in the screen width. For example, with a 1080 px
		// screen and a 30 px margin, the width is (1080 − 150) / 3 = 310, and the height is then
		// (int)(310 × 0.75) = 232.
		itemWidth = (getScreenWidth() - margin * 5) / 3;
		boxLayout = (LinearLayout) findViewById(R.id.box);
		containerLayout = (LinearLayout) findViewById(R.id.container);
		onNewIntent(getIntent());

		Animation amin = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		amin.setDuration(280);
		boxLayout.startAnimation(amin);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		containerLayout.removeAllViews();
		// Views from any earlier intent are removed first, so a new intent replaces the thumbnails
		// instead of adding to them.
		videos = NewsCache2.getCache(intent.getStringExtra("video-key"));

		int len = videos.size();
		int height = (int) (itemWidth * 0.75);
		for (int i = 0; i < len; i++) {
			View itemView = inflater.inflate(R.layout.video_item_layout,
					containerLayout, false);
			// Only the second item gets side margins, which space it from its neighbours on the
			// left and right.
			if (i == 1) {
				LinearLayout.LayoutParams itemrLp = (LinearLayout.LayoutParams) itemView
						.getLayoutParams();
				itemrLp.leftMargin = margin;
				itemrLp.rightMargin = margin;
				itemView.setLayoutParams(itemrLp);
			}
			ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			lp.width = itemWidth;
			lp.height = height;
			imageView.setLayoutParams(lp);

			MediaLink video = videos.get(i);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance()
					.displayImage(video.image, imageView);
			ImageButton button = (ImageButton) itemView.findViewById(R.id.play_video);
			button.setOnClickListener(new VideoPlayClickListener(this, video));

			containerLayout.addView(itemView);
		}
	}
}

/*
 * Shows news detail in one of two modes, chosen by the "info_id" extra. With no id (-1), it pages
 * through the list cached in NewsCache, starting at "position", and NewsPageChangeListener keeps
 * news, comment and favorite state on the current page. With an id, it hides the pager and loads
 * that one item through NewsDetailService, and NewsLoadCallback fills the container and creates
 * the helpers. The news, commentHelper and favoriteHelper fields are shared with those callbacks.
 * showImageViewer overlays a zoomable photo pager that the back key closes first.
 */
package cn.norvevik.cw.ui.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.GuideOverlay;
import cn.norvevik.cw.ui.MainActivity;
import cn.norvevik.cw.ui.comment.CommentButtonListener;
import cn.norvevik.cw.ui.favorite.FavoriteHandler;
import cn.norvevik.cw.ui.promotion.HackyViewPager;
import cn.norvevik.cw.ui.share.ShareListActivity;
import cn.norvevik.cw.service.push.VersionService;
import cn.norvevik.cw.service.l.NewsDetailService;
import cn.norvevik.component.PhotoPreviewController;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	int infoId;
	int position;
	ArrayList<News> newsList;
	News news;
	ViewPager pager;
	PhotoPreviewController imageViewer;
	CommentButtonListener commentHelper;
	FavoriteHandler favoriteHelper;
	FrameLayout container;
	NewsDetailService newsLoader;

	/**
	 * With the "back_to_main" extra, MainActivity is started before this activity finishes. This
	 * is so the user does not leave the app when there is nothing beneath.
	 */
	@Override
	public void finish() {
		Intent data = this.getIntent();
		boolean findMain = data.getBooleanExtra("back_to_main", false);

		if (findMain) {

			Intent backIntent = new Intent(this, MainActivity.class);
			// The two literals are the values of FLAG_ACTIVITY_CLEAR_TASK and
			// FLAG_ACTIVITY_TASK_ON_HOME, both from API 11. They are applied only from that level,
			// and older devices get a plain intent.
			if (Build.VERSION.SDK_INT >= 11) {
				final int FLAG_ACTIVITY_CLEAR_TASK = 0x00004000;
				backIntent.addFlags(FLAG_ACTIVITY_CLEAR_TASK);
				final int FLAG_ACTIVITY_TASK_ON_HOME = 0x00008000;
				backIntent.addFlags(FLAG_ACTIVITY_TASK_ON_HOME);
				backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			startActivity(backIntent);
		}

		super.finish();
	}

	@Override
	public void onBackPressed() {

		HackyViewPager zoomImage = (HackyViewPager) findViewById(R.id.expanded_image);
		// Back first closes the zoomed image pager at its current page, and only leaves the
		// activity when no zoom is showing.
		if (imageViewer != null && zoomImage.getVisibility() == View.VISIBLE) {
			imageViewer.hide(zoomImage, zoomImage.getCurrentItem());
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
		}
			break;
		case R.id.share: {
			shareNews();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.news_detail);

		Intent intent = getIntent();
		infoId = intent.getIntExtra("info_id", -1);
		position = intent.getIntExtra("position", 0);

		// List mode needs a cached list and an in-range position. For example, position 5 with 5
		// cached items fails the check, and the activity finishes before any view is set up.
		if (infoId == -1) {
			NewsCache newsCache = NewsCache.getInstance();
			newsList = newsCache.getNews();
			if (newsList == null || position < 0 || position >= newsList.size()) {
				finish();
				return;
			}
			news = newsList.get(position);
		}

		pager = (ViewPager) findViewById(R.id.pager);

		if (infoId == -1) {// from list
			pager.setAdapter(new NewsPagerAdapter(this, getSupportFragmentManager()));
			pager.setCurrentItem(position);

			commentHelper = new CommentButtonListener(this, R.id.comment, 2);
			favoriteHelper = new FavoriteHandler(this, R.id.favorite, 2);

			commentHelper.setCommentId(newsList.get(position).id);
			favoriteHelper.updateButton(newsList.get(position).id);

			pager.setOnPageChangeListener(new NewsPageChangeListener(this));

			// The guide overlay image is requested with showGuideOnce, so it is meant to appear
			// only the first time.
			GuideOverlay deps = new GuideOverlay(this);
			deps.showGuideOnce(null, R.drawable.director_news_detail, 1);
		} else {// from message
			pager.setVisibility(View.GONE);
			container = (FrameLayout) findViewById(R.id.container);
			container.setVisibility(View.VISIBLE);

			// The loader is kept in a field so onDestroy can cancel it and RetryClickListener can
			// reuse it.
			newsLoader = new NewsDetailService(this);
			newsLoader.loadDetail(infoId,
					new DelegatingCallback(new NewsLoadCallback(this), this));
		}
	}

	@Override
	protected void onDestroy() {
		if (newsLoader != null) {
			newsLoader.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// news becomes non-null only in the same step that creates favoriteHelper, in onCreate or
		// in the load callback. So the check also guards the helper.
		if (news != null) {
			Log.e("mFavoriteHandler", "onPause");
			favoriteHelper.saveLikes();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (news != null) {
			favoriteHelper.refreshFromTag();
		}
	}

	/**
	 * build and share the news detail info
	 */
	private void shareNews() {
		// Sharing does nothing until a news item is known. In message mode, that means until the
		// load has succeeded.
		if (news != null) {
			VersionService vs = new VersionService(getApplicationContext());
			Intent intent = new Intent(this, ShareListActivity.class);
			intent.putExtra("subject", news.title);
			intent.putExtra("path", news.picture);
			intent.putExtra("url", vs.getShareClientUrl());
			intent.putExtra("flag", 2);
			intent.putExtra("has_chance_to_receive_coupon", false);
			intent.putExtra("foo_id", news.id);

			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Error 1 shows the bad-network layout with a retry button. Any other code shows the no-data
	 * layout.
	 */
	public void showLoadState(int error) {
		View v = findViewById(R.id.empty);
		v.setVisibility(View.VISIBLE);

		if (error == 1) {
			findViewById(R.id.bad_net_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.no_data_layout).setVisibility(View.GONE);
			findViewById(R.id.try_again).setOnClickListener(new RetryClickListener(this));
		} else {
			findViewById(R.id.bad_net_layout).setVisibility(View.GONE);
			findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A single PhotoPreviewController is reused and only its URLs change. The top bar, bottom bar,
	 * pager and container are handed over as views to hide while the zoomed images are shown.
	 */
	public void showImageViewer(View view, int index, String[] urls) {

		if (imageViewer == null) {
			imageViewer = new PhotoPreviewController(this, urls);
		} else {
			imageViewer.setUrls(urls);
		}

		FrameLayout root = (FrameLayout) findViewById(R.id.zoomLayout);
		imageViewer.setRootLayout(root);
		imageViewer.setPager((HackyViewPager) findViewById(R.id.expanded_image));
		imageViewer.setContainer(findViewById(R.id.rootLayout));
		imageViewer.setBackgroundView(findViewById(R.id.rootLayout));

		List<View> hiddenViews = new ArrayList<View>();
		hiddenViews.add(findViewById(R.id.topBarLayout));
		hiddenViews.add(findViewById(R.id.bottom_bar));
		hiddenViews.add(findViewById(R.id.pager));
		hiddenViews.add(findViewById(R.id.container));

		imageViewer.setHiddenViews(hiddenViews);
		imageViewer.show(view, index);
	}
}

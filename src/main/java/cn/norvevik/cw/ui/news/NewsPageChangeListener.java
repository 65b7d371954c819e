/*
 * Keeps the activity's position and current news in step with the selected page, and points the
 * comment and favorite buttons at that item's id.
 */
package cn.norvevik.cw.ui.news;

import android.support.v4.view.ViewPager;

class NewsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	final NewsDetailActivity activity;

	NewsPageChangeListener(NewsDetailActivity newsDetailActivity) {
		activity = newsDetailActivity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.position = position;
		activity.news = activity.newsList.get(position);

		activity.commentHelper.setCommentId(activity.newsList.get(position).id);
		activity.favoriteHelper.updateButton(activity.newsList.get(position).id);
	}
}

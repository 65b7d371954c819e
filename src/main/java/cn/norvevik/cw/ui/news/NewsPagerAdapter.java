/*
 * Pages through activity.newsList, creating a NewsDetailFragment for index i that shows item i.
 * The page count is the list size.
 */
package cn.norvevik.cw.ui.news;

import android.support.v4.app.Fragment;

class NewsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	final NewsDetailActivity activity;

	public NewsPagerAdapter(NewsDetailActivity  newsDetailActivity, android.support.v4.app.FragmentManager fm) {
		super(fm);
		activity = newsDetailActivity;
	}

	@Override
	public Fragment getItem(int i) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.news = activity.newsList.get(i);
        return fragment;
    }

	@Override
	public int getCount() {
		return activity.newsList.size();
	}
}

package cn.norvevik.cw.ui.news;

import android.support.v4.app.Fragment;

class NewsPagerAdapter extends android.support.v4.app.s {

	final NewsDetailActivity activity;

	public NewsPagerAdapter(NewsDetailActivity  newsDetailActivity, android.support.v4.app.m fm) {
		super(fm);
		activity = newsDetailActivity;
	}

	@Override
	public Fragment a(int i) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.news = activity.newsList.get(i);
        return fragment;
    }

	@Override
	public int b() {
		return activity.newsList.size();
	}
}

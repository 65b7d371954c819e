/*
 * Connects the page controller to the activity. It builds a RecommendAdapter for the controller's
 * list, maps a clear to loadFirstPage, and maps a load-more to loadNextPage.
 */
package cn.norvevik.cw.ui.appstore;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.Advert;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class RecommendPageCallback implements PullListCallback<Advert> {
	final RecommendActivity activity;

	RecommendPageCallback(RecommendActivity activity) {
		this.activity = activity;
	} 

	@Override
	public ArrayAdapter<Advert> createAdapter(ArrayList<Advert> items) {
		// The activity serves as both the adapter's owner and its Context.
		ArrayAdapter<Advert> adapter = new RecommendAdapter(activity, activity, items);
		return adapter;
	}

	@Override
	public void onClear() {
		activity.loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		activity.loadNextPage();
	}

}

/*
 * Runs when the first-page request finishes. It gives the service's recommends and the total to
 * the page loader, replaces the banners with the service's ads, and rebuilds the poster header.
 */
package cn.norvevik.cw.ui.appstore;

import cn.norvevik.cw.service.EmptyCallback;

class FirstPageCallback extends EmptyCallback {
	final RecommendActivity activity;

	FirstPageCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(int total) {
		activity.pageLoader.setData(activity.recommendService.getRecommends(), total);
		activity.items.clear();
		activity.items.addAll(activity.recommendService.getAds());
		activity.setupPoster();
	}
	
}

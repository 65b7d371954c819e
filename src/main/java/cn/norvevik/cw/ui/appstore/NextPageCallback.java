/*
 * Runs when a next-page request finishes and gives the service's recommends and the total to the
 * page loader, leaving the banners untouched.
 */
package cn.norvevik.cw.ui.appstore;

import cn.norvevik.cw.service.EmptyCallback;

class NextPageCallback extends EmptyCallback {
	final RecommendActivity activity;

	NextPageCallback(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(int total) {
		activity.pageLoader.setData(activity.recommendService.getRecommends(), total);
	}
	
}

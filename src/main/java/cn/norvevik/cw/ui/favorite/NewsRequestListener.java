/*
 * After a list request finishes, logs and pushes the news held by NewsFragment's LikesService to
 * the controller, using onFinish's argument as the page size.
 */
package cn.norvevik.cw.ui.favorite;

import android.util.Log;

import cn.norvevik.cw.service.EmptyCallback;

class NewsRequestListener extends EmptyCallback {

	final NewsFragment newsFragment;

	NewsRequestListener(NewsFragment fragment) {
		this.newsFragment = fragment;
	}
	
	@Override
	public void onFinish(int pageSize) {
		Log.e("RequestListener", "update onSuccess");
		newsFragment.loader.setData(newsFragment.newsService.getNews(), pageSize);
	}
	
}

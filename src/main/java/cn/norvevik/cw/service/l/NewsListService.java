/*
 * Loads news lists through the cached base. loadNewsByCity runs action -1 with created 0,
 * loadNewsByCityAndTime runs action -2 with the given created, and getNewsList reads the held
 * response.
 */
package cn.norvevik.cw.service.l;

import android.content.Context;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class NewsListService extends
		CachedNetworkService<NewsListRequest, NewsListResponse> {

	public NewsListService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int actionId, NewsListRequest request) {
		// For action -2, ver is forced to -1, so loadNewsByCityAndTime(5, 1400) sends city 5,
		// created 1400 and ver -1; action -1 keeps ver at 0.
		switch (actionId) {
		case -2:
			request.ver = -1;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int actionId, NewsListRequest request,
			NewsListResponse response) {
	}

	public ArrayList<News> getNewsList() {
		if (response == null) {
			return null;
		} else {
			return response.news;
		}
	}

	public void loadNewsByCity(int city, ServiceCallback callback) {
		setRequest(new NewsListRequest(city, 0));
		execute(-1, callback);
	}

	public void loadNewsByCityAndTime(int city, int created,
			ServiceCallback callback) {
		setRequest(new NewsListRequest(city, created));
		execute(-2, callback);
	}
}

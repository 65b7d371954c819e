/*
 * Fetches one news item. loadDetail stores a NewsDetailRequest and runs it with action id 0, and
 * getNews later turns the inherited response into a News entity. Both hooks are empty.
 */
package cn.norvevik.cw.service.l;

import android.content.Context;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class NewsDetailService extends NetworkService<NewsDetailRequest, NewsDetailResponse> {

	public NewsDetailService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int actionId, NewsDetailRequest request) {
	}

	@Override
	protected void onSuccess(int actionId, NewsDetailRequest request,
			NewsDetailResponse response) {
		
	}

	
	/**
	 * Builds a fresh News on every call, or returns null while response is null; pics and media
	 * are the same list objects as in the response.
	 */
	public News getNews(){
		News news = null;
		if(response != null){
			news = new News();
			news.comment_sum = response.comment_sum;
			news.content = response.content;
			news.created = response.created;
			news.id = response.new_id;
			news.pics = response.pics;
			news.picture = response.picture;
			news.recommend = response.recommend;
			news.title = response.title;
			news.music = response.music;
			news.media = response.media;
		}
		return news;
	}
	
	public void loadDetail(int info_id, ServiceCallback callback){
		setRequest(new NewsDetailRequest(info_id));
		execute(0, callback);
	}

}

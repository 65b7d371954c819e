/*
 * Lists a user's likes: both loaders set a LikesRequest and call execute. loadLikes passes created
 * through with what code -2, and loadLikesOfType fixes created at 0 with what code -1. The getters
 * then read the inherited response.
 */
package cn.norvevik.cw.service.like;

import android.content.Context;

import cn.norvevik.cw.db.entity.News;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class LikesService extends NetworkService<LikesRequest,LikesResponse>{

	public LikesService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, LikesRequest request) {
		
	}

	@Override
	protected void onSuccess(int what, LikesRequest request,
			LikesResponse response) {
		
	}
	
	public void loadLikes(int user_id, int like_type, int created,ServiceCallback callback){
		setRequest(new LikesRequest(user_id,like_type,created));
		execute(-2, callback);
	}
	
	public void loadLikesOfType( int user_id, int like_type,ServiceCallback callback){
		setRequest(new LikesRequest(user_id,like_type,0));
		execute(-1, callback);
	}
	
	/**
	 * Either getter returns null when no response is stored or when its list is absent.
	 */
	public ArrayList<Product> getProducts(){
		return response == null ? null : response.product;
	}
	
	public ArrayList<News> getNews(){
		return response == null ? null : response.news;
	}
}

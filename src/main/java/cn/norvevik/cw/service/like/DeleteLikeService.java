/*
 * Removes a like: deleteLike records relation_id, then sets a DeleteLikeRequest and executes it
 * with what code 0. getRet reads the inherited response, and getRelationId returns the recorded
 * id.
 */
package cn.norvevik.cw.service.like;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ResultResponse;
import cn.norvevik.cw.service.ServiceCallback;

public class DeleteLikeService extends NetworkService<DeleteLikeRequest,ResultResponse>{

	public DeleteLikeService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, DeleteLikeRequest request) {
		
	}

	@Override
	protected void onSuccess(int what, DeleteLikeRequest request,
			ResultResponse response) {
		
	}
	
	/**
	 * Written by each deleteLike call before execute, so it holds the latest call's id whatever
	 * the outcome; it is 0 before any call.
	 */
	int relationId;
	
	public void deleteLike(int user_id, int relation_id, int type,ServiceCallback callback){
		this.relationId = relation_id;
		setRequest(new DeleteLikeRequest(user_id, relation_id, type));
		execute(0, callback);
	}
	
	public int getRet(){
		return response == null ? 0 : response.ret;
	}
	
	public int getRelationId(){
		return relationId;
	}
}

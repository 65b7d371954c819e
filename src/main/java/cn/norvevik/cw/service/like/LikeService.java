/*
 * Likes an item the way DeleteLikeService unlikes one: like records relation_id, sets a
 * LikeRequest and executes it with what code 0. getRet and getRelationId then read back the result
 * and the recorded id.
 */
package cn.norvevik.cw.service.like;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ResultResponse;
import cn.norvevik.cw.service.ServiceCallback;

public class LikeService extends NetworkService<LikeRequest,ResultResponse>{

	public LikeService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, LikeRequest request) {
		
	}

	@Override
	protected void onSuccess(int what, LikeRequest request,
			ResultResponse response) {
		
	}
	
	/**
	 * Overwritten by each like call before execute; it is 0 before the first call.
	 */
	int relationId;
	
	public void like(int user_id, int shop_id, int relation_id, int like_type,ServiceCallback callback){
		this.relationId = relation_id;
		setRequest(new LikeRequest(user_id, shop_id, relation_id, like_type));
		execute(0, callback);
	}
	
	/**
	 * Returns 0 when no response is stored.
	 */
	public int getRet(){
		return response == null ? 0 : response.ret;
	}
	
	public int getRelationId(){
		return relationId;
	}
}

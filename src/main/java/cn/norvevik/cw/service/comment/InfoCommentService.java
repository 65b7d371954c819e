/*
 * Loads an info item's comments by building an InfoCommentListRequest, handing it to setRequest
 * and then calling execute with the caller's callback. The getters then read the inherited
 * response field. Both hooks are empty, so this class adds no work before or after a request.
 */
package cn.norvevik.cw.service.comment;

import android.content.Context;

import cn.norvevik.cw.db.entity.Comment;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class InfoCommentService extends NetworkService<InfoCommentListRequest,InfoCommentListResponse>{

	public InfoCommentService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, InfoCommentListRequest request) {
		
	}

	@Override
	protected void onSuccess(int what, InfoCommentListRequest request,
			InfoCommentListResponse response) {
		
	}
	
	public void loadComments(int type, int info_id, int created,ServiceCallback callback) {
		setRequest(new InfoCommentListRequest(type, info_id, created));
		execute(-2, callback);
	}

	/**
	 * Same request as loadComments, but created is fixed at 0 and the what code is -1 instead of
	 * -2.
	 */
	public void loadCommentsOfType(int type, int info_id,ServiceCallback callback) {
		setRequest(new InfoCommentListRequest(type, info_id, 0));
		execute(-1, callback);
	}
	
	/**
	 * Returns null both when no response is stored and when the response has no list.
	 */
	public ArrayList<Comment> getComments(){
		return response == null ? null : response.comments;
	}
	
	/**
	 * Gives 0 when no response is stored, the same value as a real zero total.
	 */
	public int getCommentSum(){
		return response == null ? 0 : response.comment_sum;
	}
}

/*
 * Fetches the comments a member has written: each loader builds a MembersCommentRequest, sets it
 * and calls execute, and the two getters read lists from the inherited response. The loaders
 * differ only in created and in the what code: loadMembersComments passes created through with -2,
 * and loadMembersCommentsOfType uses 0 with -1.
 */
package cn.norvevik.cw.service.comment;

import android.content.Context;

import cn.norvevik.cw.db.entity.News2;
import cn.norvevik.cw.db.entity.ProductInfo;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class MembersCommentService extends NetworkService<MembersCommentRequest,MembersCommentResponse>{

	public MembersCommentService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, MembersCommentRequest request) {
		
	}

	@Override
	protected void onSuccess(int what, MembersCommentRequest request,
			MembersCommentResponse response) {
	
	}
	
	public void loadMembersComments(int user_id,int  comment_type,int created,ServiceCallback callback){
		setRequest(new MembersCommentRequest(user_id,comment_type,created));
		execute(-2, callback);
	}
	
	public void loadMembersCommentsOfType(int user_id,int  comment_type,ServiceCallback callback){
		setRequest(new MembersCommentRequest(user_id,comment_type,0));
		execute(-1, callback);
	}
	
	/**
	 * Returns null when no response is stored or the list is absent.
	 */
	public ArrayList<News2> getNewsComment(){
		return response == null ? null : response.news_comment;
	}
	
	/**
	 * Follows the same null rule as getNewsComment.
	 */
	public ArrayList<ProductInfo> getProductComment(){
		return response == null ? null : response.products_comment;
	}
}

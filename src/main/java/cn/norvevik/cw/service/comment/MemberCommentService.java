/*
 * Submits one comment: submitComment wraps its arguments in a MemberCommentRequest, sets it and
 * executes it with what code 0. getRet then reads ret from the inherited response.
 */
package cn.norvevik.cw.service.comment;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ResultResponse;
import cn.norvevik.cw.service.ServiceCallback;

public class MemberCommentService extends NetworkService<MemberCommentRequest,ResultResponse>{

	public MemberCommentService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int what, MemberCommentRequest request) {
		
	}

	@Override
	protected void onSuccess(int what, MemberCommentRequest request,
			ResultResponse response) {
		
	}
	
	public void submitComment(int type, int user_id, int shop_id, int info_id,String content,ServiceCallback callback){
		setRequest(new MemberCommentRequest(type,user_id,shop_id,info_id,content));
		execute(0, callback);
	}
	
	/**
	 * Returns 0 when no response is stored, which is the same value a response with ret 0 gives,
	 * so callers cannot tell the two apart.
	 */
	public int getRet(){
		return response == null ? 0 : response.ret;
	}
}

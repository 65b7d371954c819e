/*
 * Request for one user's feedback at a shop; the constructor fills the three public int fields,
 * and toJson hands this instance to the inherited toJson(Object).
 */
package cn.norvevik.cw.service.feedback;

import cn.norvevik.cw.service.BaseRequest;

public class FeedbackListRequest extends BaseRequest {

	public int user_id;
	public int created;
	public int shop_id;
	
	
	/**
	 * Argument order is user, created, shop, with shop last; FeedbackListService passes them in
	 * that order.
	 */
	public FeedbackListRequest(int userId,int Created, int shopId){
		this.user_id = userId;
		this.created = Created;
		this.shop_id = shopId;
	}
	
	public FeedbackListRequest(){
		
	}
	
	@Override
	protected String getPath() {
		return "/member/lookfeedback.do?param=";
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}
	
}

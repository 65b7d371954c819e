/*
 * Feedback submission payload; user_id is not set here but is filled in by
 * FeedbackSubmitService.onPreRequest before sending.
 */
package cn.norvevik.cw.service.feedback;

import cn.norvevik.cw.service.BaseRequest;

public class FeedbackSubmitRequest extends BaseRequest {

	public int user_id;
	public int shop_id;
	public String content;
	public String phone;
	public int create;
	
	public FeedbackSubmitRequest(int shopId, String content, String telNo) {
		this.shop_id = shopId;
		this.content = content;
		this.phone = telNo;
		
		// Unix time in whole seconds, for example 1,700,000,000,123 ms becomes 1,700,000,000,
		// which fits in an int.
		create = (int) (System.currentTimeMillis()/1000L);
	}
	
	public FeedbackSubmitRequest() {
	}

	@Override
	protected String getPath() {
		return "/member/feedback.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
	
}

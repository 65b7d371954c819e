/*
 * Parameters for posting a comment to /member/comment.do; the public fields declared below the
 * constructors are what the inherited toJson(Object) serializes.
 */
package cn.norvevik.cw.service.comment;

import cn.norvevik.cw.service.BaseRequest;

public class MemberCommentRequest extends BaseRequest {

	public MemberCommentRequest() {

	}
	

	/**
	 * Every value is stored as given, null content included; nothing is checked here.
	 */
	public MemberCommentRequest(int type, int user_id, int shop_id,
			int info_id, String content) {
		super();
		this.type = type;
		this.user_id = user_id;
		this.shop_id = shop_id;
		this.info_id = info_id;
		this.content = content;
	}


	public int type;
	public int user_id;
	public int shop_id;
	public int info_id;
	public String content;

	@Override
	protected String getPath() {
		return "/member/comment.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

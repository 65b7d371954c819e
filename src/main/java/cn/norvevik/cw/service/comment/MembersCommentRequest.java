/*
 * Parameters for listing a member's comments filtered by comment_type;
 * MembersCommentService.loadMembersCommentsOfType builds it with created set to 0.
 */
package cn.norvevik.cw.service.comment;

import cn.norvevik.cw.service.BaseRequest;

public class MembersCommentRequest extends BaseRequest{
	
	public int user_id;
	public int comment_type;
	public int created;
	
	public MembersCommentRequest() {
		
	}
	
	public MembersCommentRequest(int user_id, int comment_type, int created) {
		this.user_id = user_id;
		this.comment_type = comment_type;
		this.created = created;
	}

	@Override
	protected String getPath() {
		return "/member/memberscomment.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

/*
 * Parameters for listing a user's likes of one like_type; LikesService.loadLikes passes created
 * through, and loadLikesOfType fixes it at 0.
 */
package cn.norvevik.cw.service.like;

import cn.norvevik.cw.service.BaseRequest;

public class LikesRequest extends BaseRequest{

	public int user_id;
	public int like_type;
	public int created;
	
	public LikesRequest() {
		
	}
	
	public LikesRequest(int user_id, int like_type, int created) {
		this.user_id = user_id;
		this.like_type = like_type;
		this.created = created;
	}

	@Override
	protected String getPath() {
		return "/member/likes.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

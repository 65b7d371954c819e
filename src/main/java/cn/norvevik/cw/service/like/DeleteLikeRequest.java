/*
 * Parameters for removing a like (user, the liked item's relation_id and its type), serialized
 * from the public fields by the inherited toJson(Object) for /member/dellike.do.
 */
package cn.norvevik.cw.service.like;

import cn.norvevik.cw.service.BaseRequest;

public class DeleteLikeRequest extends BaseRequest{

	public int user_id;
	public int relation_id;
	public int type;
	
	public DeleteLikeRequest() {
		
	}
	
	public DeleteLikeRequest(int user_id, int relation_id, int type) {
		this.user_id = user_id;
		this.relation_id = relation_id;
		this.type = type;
	}

	@Override
	protected String getPath() {
		return "/member/dellike.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

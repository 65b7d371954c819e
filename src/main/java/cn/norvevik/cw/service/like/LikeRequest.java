/*
 * Parameters for liking an item (user, shop, the liked item's relation_id and like_type),
 * serialized from the public fields by the inherited toJson(Object) and sent to /member/like.do.
 */
package cn.norvevik.cw.service.like;

import cn.norvevik.cw.service.BaseRequest;

public class LikeRequest extends BaseRequest{

	public int user_id;
	public int shop_id;
	public int relation_id;
	public int like_type;
	
	public LikeRequest() {
		
	}
	
	public LikeRequest(int user_id, int shop_id, int relation_id, int like_type) {
		this.user_id = user_id;
		this.shop_id = shop_id;
		this.relation_id = relation_id;
		this.like_type = like_type;
	}

	@Override
	protected String getPath() {
		return "/member/like.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

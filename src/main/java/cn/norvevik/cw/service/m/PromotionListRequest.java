/*
 * Promotion list query by user and shop, with created and updatetime as optional starting values.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.service.BaseRequest;

public class PromotionListRequest extends BaseRequest {
	public int shop_id;
	public int created;
	public int updatetime;
	public int user_id;

	
	
	/**
	 * Takes user_id first, although the field order puts shop_id first.
	 */
	public PromotionListRequest(int user_id, int shop_id, int created, int updatetime) {
		super();
		this.shop_id = shop_id;
		this.created = created;
		this.updatetime = updatetime;
		this.user_id = user_id;
	}

	public PromotionListRequest() {
		super();
	}

	@Override
	protected String getPath() {
		return "/preactivitylist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

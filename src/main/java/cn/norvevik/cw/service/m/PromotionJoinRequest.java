/*
 * Request to join a promotion, carrying user, shop and info ids plus an identify_code and a mobile
 * string.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.service.BaseRequest;

public class PromotionJoinRequest extends BaseRequest {
	public int user_id;
	public int shop_id;
	public int info_id;
	public String identify_code;
	public String mobile;
	
	/**
	 * Each argument goes into the field of the same name; the strings are stored as given,
	 * including null.
	 */
	public PromotionJoinRequest(int user_id, int shop_id, int info_id,
			String identify_code, String mobile) {
		super();
		this.user_id = user_id;
		this.shop_id = shop_id;
		this.info_id = info_id;
		this.identify_code = identify_code;
		this.mobile = mobile;
	}
	public PromotionJoinRequest() {
		super();
	}
	@Override
	protected String getPath() {
		return "/joinpreactivity.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

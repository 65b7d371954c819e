/*
 * Query for a user's coupon list, optionally limited by get_time; both fields are 0 with the
 * no-argument constructor.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.service.BaseRequest;

public class CouponListRequest extends BaseRequest {
	public int user_id;
	public int get_time;
	
	public CouponListRequest() {
		super();
	}

	public CouponListRequest(int user_id, int get_time) {
		super();
		this.user_id = user_id;
		this.get_time = get_time;
	}

	@Override
	protected String getPath() {
		return "/member/favorablelist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
	

}

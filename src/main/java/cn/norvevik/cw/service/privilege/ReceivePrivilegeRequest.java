/*
 * Parameters for receiving a privilege (user, shop, info item, coupon and type), serialized from
 * the public fields by the inherited toJson(Object) and sent to /receiveprivilege.do.
 */
package cn.norvevik.cw.service.privilege;

import cn.norvevik.cw.service.BaseRequest;

public class ReceivePrivilegeRequest extends BaseRequest{

	public int user_id;
	public int shop_id;
	public int info_id;
	public int coupon_id;
	public int type;
	
	public ReceivePrivilegeRequest() {
		
	}
	
	/**
	 * All five values are stored as given; none is range-checked.
	 */
	public ReceivePrivilegeRequest(int user_id, int shop_id, int info_id,
			int coupon_id, int type) {
		this.user_id = user_id;
		this.shop_id = shop_id;
		this.info_id = info_id;
		this.coupon_id = coupon_id;
		this.type = type;
	}

	@Override
	protected String getPath() {
		return "/receiveprivilege.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

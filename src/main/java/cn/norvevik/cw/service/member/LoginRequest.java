/*
 * Login request carrying shop, user name, password and device uuid, serialized from its own
 * fields.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

public class LoginRequest extends BaseRequest{
	public int shop_id;	//商铺id
	public String username; //用户名
	public String password; //密码
	public String uuid;
	
	public LoginRequest() {}
	/**
	 * Arguments come in the order username, password, uuid, shop_id, which is not the field order.
	 */
	public LoginRequest(String username,String password,String uuid,int shop_id) {
		this.username = username;
		this.password = password;
		this.uuid = uuid;
		this.shop_id = shop_id;
	}
	@Override
	protected String getPath() {
		return "/member/login.do?param=";
	}
	@Override
	protected String toJson() {
		return toJson(this);
	}

}

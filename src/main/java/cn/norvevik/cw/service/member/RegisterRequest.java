/*
 * Registration request carrying user name, password, auth code, shop id and device uuid,
 * serialized from its own fields.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

public class RegisterRequest extends BaseRequest{
	public String auth_code; //验证码
	public int shop_id;	//商铺id
	public String username; //用户名
	public String password; //密码
	public String uuid;
	
	public RegisterRequest(){}
	/**
	 * Arguments come in the order username, password, auth_code, shop_id, uuid, which is not the
	 * field order.
	 */
	public RegisterRequest(String username,String password,String auth_code,int shop_id,String uuid) {
		super();
		this.username = username;
		this.password = password;
		this.shop_id = shop_id;
		this.auth_code = auth_code;
		this.uuid = uuid;
	}
	@Override
	protected String getPath() {
		return "/member/regist.do?param=";
	}
	@Override
	protected String toJson() {
		return toJson(this);
	}

}

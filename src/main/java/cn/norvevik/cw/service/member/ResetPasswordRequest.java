/*
 * Request setting a new password for a mobile number, checked against an auth code and serialized
 * from its own fields.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

public class ResetPasswordRequest extends BaseRequest {
	public String mobile;		// 手机号码
	public String password;	// 新密码
	public String auth_code;	// 验证码
	
	@Override
	protected String getPath() {
		return "/member/updatepw.do?param=";
	}
	@Override
	protected String toJson() {
		return toJson(this);
	}
}

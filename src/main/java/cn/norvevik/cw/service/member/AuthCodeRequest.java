/*
 * Request asking the server to generate an auth code for a mobile number, serialized from its own
 * fields.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

public class AuthCodeRequest extends BaseRequest{
	
	public String mobile;           //联系方式

	@Override
	protected String getPath() {
		return "/member/generateauthcode.do?param=";
	}
	@Override
	protected String toJson() {
		return toJson(this);
	}
	

}

/*
 * Request asking the server to send an auth code by text message to a mobile number fixed at
 * construction.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

/** 发送手机验证码 */
public class SmsAuthCodeRequest extends BaseRequest {
	String mobile;

	public SmsAuthCodeRequest(String mobile) {
		this.mobile = mobile;
	}
	
	@Override
	protected String getPath() {
		return "/member/sendmobileauthcode.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

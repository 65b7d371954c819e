/*
 * Reply to a text-message code request, holding a status and an auth code.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseResponse;

public class SmsAuthCodeResponse extends BaseResponse {
	public int ret;
	public String auth_code;
}

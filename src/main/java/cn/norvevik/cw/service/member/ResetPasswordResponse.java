/*
 * Reply to a password reset, holding a status value and an auth code.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseResponse;

public class ResetPasswordResponse extends BaseResponse {
	public int ret;        //1为成功
	public String auth_code;
}

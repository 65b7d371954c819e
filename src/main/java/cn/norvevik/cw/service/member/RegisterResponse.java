/*
 * Registration reply with a status value and the new user's profile.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.db.entity.UserProfile;
import cn.norvevik.cw.service.BaseResponse;

public class RegisterResponse extends BaseResponse {
	public int ret;
	public UserProfile userInfo;
}

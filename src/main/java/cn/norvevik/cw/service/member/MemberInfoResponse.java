/*
 * Reply to a profile update, holding only a status value.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseResponse;

public class MemberInfoResponse extends BaseResponse {
	public int ret;
}

/*
 * Request naming the user whose avatar picture is being updated on the server.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseRequest;

public class ImageUpdateRequest extends BaseRequest {
	public int user_id;
	
	@Override
	protected String getPath() {
		return "/member/updateimgs.do?param=";
	}
}

/*
 * Reply to an avatar upload, holding a status value and the picture address.
 */
package cn.norvevik.cw.service.member;

import cn.norvevik.cw.service.BaseResponse;

public class ImageUpdateResponse extends BaseResponse {
	public int ret;
	public String protrait;		// 图片地址
}

/*
 * Join reply: a ret code, intro, billno, promotion_id and url.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.service.BaseResponse;

public class PromotionJoinResponse extends BaseResponse {
	public int ret;
	public String intro;
	public String billno;
	public int promotion_id;
	public String url;
}

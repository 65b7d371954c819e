/*
 * Request for one promotion's detail, keyed by promotionId and passed whole to the inherited
 * toJson overload.
 */
package cn.norvevik.cw.service.m;

import cn.norvevik.cw.service.BaseRequest;

public class PromotionDetailRequest extends BaseRequest {
	public int promotionId;
	
	public PromotionDetailRequest(int promotionId) {
		super();
		this.promotionId = promotionId;
	}
	public PromotionDetailRequest() {
		super();
	}
	@Override
	protected String getPath() {
		return "/member/preactivitydetail.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}

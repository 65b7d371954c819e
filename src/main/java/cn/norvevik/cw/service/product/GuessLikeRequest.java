/*
 * Recommendation request for one product; the one-argument constructor sets product_id, its only
 * field.
 */
package cn.norvevik.cw.service.product;

import cn.norvevik.cw.service.BaseRequest;

public class GuessLikeRequest extends BaseRequest {

	public int product_id;
	
	public GuessLikeRequest(int product_Id) {
		this.product_id = product_Id;
	}
	
	public GuessLikeRequest() {
	}
	
	@Override
	protected String getPath() {
		return "/guesslike.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}

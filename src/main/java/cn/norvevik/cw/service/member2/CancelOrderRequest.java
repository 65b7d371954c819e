/*
 * Carries the user id and order id for cancelling one order through the cancel endpoint.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.service.BaseRequest;

public class CancelOrderRequest extends BaseRequest {
	public CancelOrderRequest(){
		
	}
	public CancelOrderRequest(int user_id,int order_id){
		this.user_id =user_id;
		this.order_id = order_id;
	}
	
	int user_id;
	int order_id;
	
	@Override
	protected String getPath() {
		return "/book/cancelOrder.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}

}

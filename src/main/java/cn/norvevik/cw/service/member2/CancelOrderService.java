/*
 * Sends a cancel request for one order and stores nothing locally. getResultCode returns the last
 * response's ret, or 0 when there is no response.
 */
package cn.norvevik.cw.service.member2;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class CancelOrderService extends
		NetworkService<CancelOrderRequest, CancelOrderResponse> {

	public CancelOrderService(Context context) {
		super(context);
	}

	public void cancelOrder(int userId , int order_id , ServiceCallback cb) {
		setRequest(new CancelOrderRequest(userId , order_id));
		this.execute(0, cb);
	}

	@Override
	protected void onPreRequest(int tag, CancelOrderRequest request) {

	}

	/**
	 * Nothing is stored locally; the outcome is read through getResultCode.
	 */
	@Override
	protected void onSuccess(int tag, CancelOrderRequest request,
			CancelOrderResponse response) {
	}

	/**
	 * A return of 0 covers both a missing response and a ret of 0, so the two cannot be told
	 * apart.
	 */
	public int getResultCode() {
		return response==null?0: response.ret;
	}

}

/*
 * Posts an order built from an OrderForm and keeps nothing locally. getResult returns the
 * response's ret, or 0 while no response exists.
 */
package cn.norvevik.cw.service.member2;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ResultResponse;
import cn.norvevik.cw.service.ServiceCallback;

public class OrderSubmitService extends
		NetworkService<OrderSubmitRequest, ResultResponse> {

	public OrderSubmitService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int tag, OrderSubmitRequest request) {

	}

	/**
	 * Nothing is stored locally; callers read the outcome through getResult.
	 */
	@Override
	protected void onSuccess(int tag, OrderSubmitRequest request,
			ResultResponse response) {
	}

	/**
	 * Each call replaces the request held by this service before executing it with tag 0.
	 */
	public void submitOrder(OrderForm form, ServiceCallback cb) {
		setRequest(new OrderSubmitRequest(form));
		this.execute(0, cb);
	}

	public int getResult() {
		return response==null?0:response.ret;
	}

}

/*
 * Loads a user's orders by type, optionally with a time value, and stores nothing locally; callers
 * read the list through getOrders after the callback. The two load methods differ only in the time
 * they send and their tags: -1 without a time, -2 with one.
 */
package cn.norvevik.cw.service.member2;

import android.content.Context;

import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class OrderListService extends
		NetworkService<OrderListRequest, OrderListResponse> {

	public OrderListService(Context context) {
		super(context);
	}

	public void loadOrdersByTypeAndTime(int userId , int type , int time ,
			ServiceCallback cb) {
		this.setRequest(new OrderListRequest(userId , type , time));
		this.execute(-2, cb);
	}

	@Override
	protected void onPreRequest(int tag, OrderListRequest request) {

	}

	@Override
	protected void onSuccess(int tag, OrderListRequest request,
			OrderListResponse response) {
	}

	public ArrayList<Order> getOrders() {
		return response==null?null :response.order;
	}

	public void loadOrdersByType(int userId, int type, ServiceCallback cb) {
		this.setRequest(new OrderListRequest(userId , type , 0));
		this.execute(-1, cb);
	}

}

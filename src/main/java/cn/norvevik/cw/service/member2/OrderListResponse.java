/*
 * Server reply carrying the order list that OrderListService exposes through getOrders.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class OrderListResponse extends BaseResponse {
	public ArrayList<Order> order;
}

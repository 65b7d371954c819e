/*
 * Flattens an OrderForm, its address and its product lines into the snake_case fields posted to
 * the order endpoint.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.service.BaseRequest;

import java.util.ArrayList;

public class OrderSubmitRequest extends BaseRequest {
	public OrderSubmitRequest(){
		
	}
	
	/**
	 * form and form.address must be non-null because address fields are read directly; the product
	 * list reference is shared, not copied.
	 */
	public OrderSubmitRequest(OrderForm form) {
		address_id = form.address.id;
		address = form.address.address;
		area = form.address.area;
		city = form.address.city;
		discount = form.discount;
		invoice_title = form.invoiceTitle;
		invoice_type = form.invoiceType;
		money = form.money;
		pay_money = form.payMoney;
		pay_way = form.payWay;
		productinfo = form.productInfo;
		promotion_id = form.promotionId;
		province = form.address.province;
		remark = form.remark;
		// reserve_time is the current time in whole seconds as a string, e.g. 5,000 ms gives "5".
		reserve_time = System.currentTimeMillis()/1000+"";
		send_time = form.sendTime;
		shop_id = form.shopId;
		user_id = form.userId;
		// user_name and mobile are taken from the delivery address, not from a separate user
		// record.
		user_name = form.address.name;
		mobile = form.address.mobile;
		uuid = form.uuid;
		
	}
	public String user_name;
	public String mobile;
	public int shop_id;
	public String reserve_time;
	public int address_id;
	public String address;
	public String province;
	public String city;
	public String area;
	public ArrayList<OrderProduct> productinfo;
	public double discount;
	public int promotion_id;
	public double money;
	public double pay_money;
	public int user_id;
	public int pay_way;
	public String invoice_title;
	public int invoice_type;
	public int send_time;
	public String remark;
	public String uuid;
	@Override
	protected String getPath() {
		return "/order.do?param=";
	}
	
	@Override
	protected String toJson() {
		return toJson(this);
	}
	
}

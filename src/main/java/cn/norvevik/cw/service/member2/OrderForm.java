/*
 * Gathers checkout inputs, including the delivery address and product lines, that
 * OrderSubmitRequest flattens into the submitted order fields.
 */
package cn.norvevik.cw.service.member2;

import cn.norvevik.cw.db.entity.Address;

import java.util.ArrayList;

public class OrderForm {
	public int shopId;
	public double money;
	
	public int userId;
	public String uuid;
	public double discount;
	public int promotionId;
	public double payMoney;
	public int payWay;
	public String invoiceTitle;
	public int invoiceType;
	public int sendTime;
	public String remark;
	public Address address;
	
	public ArrayList<OrderProduct> productInfo;
}

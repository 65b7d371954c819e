/*
 * Order record that is passed as a Parcelable by serializing the whole object, including its
 * products list and each product's pictures.
 */
package cn.norvevik.cw.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	
	public int id;
	public int shop_id;
	public String shopName;
	public ArrayList<Product> products;
	public String order_sn;
	public String  name; //姓名
	public String  mobile;// 联系方式
	public String province;
	public String city;
	public String area;
	public String address; // 收货地址
	public int delivery_type;
	public String remark; // 留言
	
	public double money;
	public int created;
	public int reserve_time;
	public double discount; // 折扣
	public int amount;
	public int promotion_id;
	public int invoice_type; // 开票类型
	public String invoice_title; // 发票抬头
	public double pay_money;
	/**
	 * Defaults to 1, so a new Order already has a payment way set before any caller assigns one.
	 */
	public int pay_way = 1;
	public String invoice_name; // 增值票开票名
	public String region;
	public int audit;
	public String zipcode; // 邮编
	public String titl;
	public long cancel_time;
	/**
	 * The no-argument constructor leaves every field at its default value except pay_way, which
	 * its initializer sets to 1.
	 */
	public Order() {
		
	}
	

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);

	}
	
	public static final Creator<Order> CREATOR = new OrderCreator();

}

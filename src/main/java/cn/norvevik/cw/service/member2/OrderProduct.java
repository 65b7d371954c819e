/*
 * One product line in an order: id, price, quantity and name.
 */
package cn.norvevik.cw.service.member2;

public class OrderProduct {
	public int id;
	public double price;
	public int num;
	public String name;
	
	
}

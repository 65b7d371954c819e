/*
 * Plain holder for one area's id, index, name and address.
 */
package cn.norvevik.cw.db.entity;

public class Area {
	public int area_id;
	public int index;

	public String area;
	public String address;
}

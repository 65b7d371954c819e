/*
 * Province record: display name, index, id and the list of CityArea entries under it.
 */
package cn.norvevik.cw.db.entity;

import java.util.ArrayList;

public class Province {
	public String province;
	public int index;
	public int province_id;
	public ArrayList<CityArea> citys;
}

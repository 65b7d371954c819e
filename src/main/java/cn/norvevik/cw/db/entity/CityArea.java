/*
 * Groups a city's id, index and name with its list of Area entries.
 */
package cn.norvevik.cw.db.entity;

import java.util.ArrayList;

public class CityArea {
	public int city_id;
	public int index;
	public String city;
	public ArrayList<Area> areas;
}

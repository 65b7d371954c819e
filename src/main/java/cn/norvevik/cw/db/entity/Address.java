/*
 * Serializable address record that holds region names and their ids.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;

public class Address implements Serializable {
	public int id;
	public String name;
	public String mobile;

	public String province;
	public String city;
	public String area;

	public String address;
	public int created;
	public int used;

	public int province_id;
	public int city_id;
	public int area_id;

	/**
	 * Equality and hashing use only id, so two addresses with id 7 but different names count as
	 * the same entry in a HashSet.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Address) {
			Address a = (Address) o;
			return this.id == a.id;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return id;
	}
}

/*
 * Plain holder for a service booking, with contact details and an appointment value.
 */
package cn.norvevik.cw.db.entity;

public class ServiceBooking {

	public int id;
	public int service_type;
	public String service_sn;
	public String mobile;
	public String name;
	public String address;
	public int appointment;
	public String description;
	public String product_mode;
	
}

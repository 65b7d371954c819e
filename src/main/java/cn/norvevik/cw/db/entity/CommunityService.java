/*
 * Serializable record of one community service entry, linked to a catalog by service_catalog_id;
 * its fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;

public class CommunityService implements Serializable {

	private static final long serialVersionUID = -7730333378610185518L;
	
	
	public int id;
	public int service_catalog_id;
	public String name;
	public String address;
	public String linkman;
	public String tel;
	public String picture;
	public String intro;
	public int position;

}

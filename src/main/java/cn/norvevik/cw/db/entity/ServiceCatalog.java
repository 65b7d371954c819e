/*
 * Serializable catalog entry; ServiceCatalogDao stores it in the coservice table, where an added
 * value of 1 makes it appear in findAdded.
 */
package cn.norvevik.cw.db.entity;

import java.io.Serializable;

/**
 * 社区服务
 * 
 * @ClassName: ServiceCatalog
 */
public class ServiceCatalog implements Serializable {

	private static final long serialVersionUID = -8380470117393982910L;
	public int id;
	public String name;
	public String logo;
	public int position;
	public String url;
	public int service_type;
	public int added;
	
	

}

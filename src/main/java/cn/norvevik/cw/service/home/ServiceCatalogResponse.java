/*
 * Catalog reply: its version, the ids string passed to deleteIdsFromCsv, and the catalog entries.
 */
package cn.norvevik.cw.service.home;

import cn.norvevik.cw.db.entity.ServiceCatalog;
import cn.norvevik.cw.service.BaseResponse;

import java.util.ArrayList;

public class ServiceCatalogResponse extends BaseResponse{

	public int ver;
	public String dels;
	public ArrayList<ServiceCatalog> servicecatalogs;
}

/*
 * Keeps service catalogs in a local table with a cached version number. loadCatalog runs step -1:
 * onPreRequest sends the stored version, or 0 after a shop change, and onSuccess applies deletions
 * and inserts only for a newer reply before returning the whole table. refreshCatalog runs step -2
 * with ver -1, and its reply is passed on unchanged.
 */
package cn.norvevik.cw.service.home;

import android.content.Context;
import android.util.Log;

import cn.norvevik.cw.db.dao.ServiceCatalogDao;
import cn.norvevik.cw.db.entity.ServiceCatalog;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.community.ShopPrefs;

import java.util.ArrayList;

public class ServiceCatalogService extends CachedNetworkService<ServiceCatalogRequest, ServiceCatalogResponse> {

	public ServiceCatalogService(Context context) {
		super(context);
	}

	public void refreshCatalog(int position, int shop, ServiceCallback callback){
		setRequest(new ServiceCatalogRequest(position,shop));
		execute(-2,callback);
	}
	
	@Override
	protected void onPreRequest(int step, ServiceCatalogRequest request) {
		switch (step){
		case -1:
			if(ShopPrefs.getInstance(context).isShopChanged()) {
				request.ver = 0;
			}
			else {
				// The version persists under the "coservice" key and is written back in
				// onSuccess.
				request.ver = getCacheVersion("coservice");
			}
			break;
		case -2:
			request.ver = -1;
			break;
		}
	}

	@Override
	protected void onSuccess(int step, ServiceCatalogRequest request, ServiceCatalogResponse response) {
		ServiceCatalogDao dao = ServiceCatalogDao.getInstance(context);
		
		switch(step){
		case -1:
			// isShopChanged is read again here, so it must still report the change. The table is
			// then cleared and ver reset to 0, matching the value that was sent.
			if(ShopPrefs.getInstance(context).isShopChanged()) {
				dao.deleteAll();	
				request.ver = 0;
				Log.d("ServiceCatalogService","has changed shopId...");
			}
			// Example: stored version 5 and reply ver 7 apply dels and rows and store 7; a reply
			// ver of 5 changes nothing.
			if(response.ver > request.ver) {
				dao.deleteIdsFromCsv(response.dels);
				dao.insertAll(response.servicecatalogs);
				setCacheVersion("coservice", response.ver);
			}
			response.servicecatalogs = dao.findAll();
			break;
		}
	}

	public ArrayList<ServiceCatalog>getServiceCatalogs(){
		return response == null ? null : response.servicecatalogs;
	}

	public void loadCatalog(int shopId,ServiceCallback callback){
		setRequest(new ServiceCatalogRequest(0,shopId));
		execute(-1,callback);
	}
}

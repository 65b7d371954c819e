/*
 * Fetches a catalog's community services. loadServices runs step -1, which caches the services per
 * catalog in CommunityServiceDao and answers from that table. refreshServices runs step -2, sends
 * ver -1 and passes the reply through.
 */
package cn.norvevik.cw.service.home;

import android.content.Context;

import cn.norvevik.cw.db.dao.CommunityServiceDao;
import cn.norvevik.cw.db.entity.CommunityService;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class ServiceListService extends CachedNetworkService<ServiceListRequest,ServiceListResponse> {

	public ServiceListService(Context context) {
		super(context);
	}

	public void refreshServices(int shopId,int cat_id,int position,ServiceCallback callback){
		setRequest(new ServiceListRequest(shopId,cat_id,position));
		execute(-2,callback);
	}
	
	public void loadServices(int shopId,int cat_id,ServiceCallback callback){
		setRequest(new ServiceListRequest(shopId,cat_id,0));
		execute(-1,callback);
	}
	
	@Override
	protected void onPreRequest(int step, ServiceListRequest request) {
		switch (step){
		case -2:
			request.ver = -1;
			break;
		}
	}

	@Override
	protected void onSuccess(int step, ServiceListRequest request,ServiceListResponse response) {
		switch (step){
		case -1:
			CommunityServiceDao dao=new CommunityServiceDao(context);
			// request.ver is 0 on this path, so any reply ver above 0 replaces only this catalog's
			// rows. A reply ver of 0 leaves the stored rows as they are.
			if (response.ver>request.ver){
				dao.deleteByCatalog(request.cat_id);
				dao.insertAll(response.services);
			}
			
			response.services=dao.findByCatalog(request.cat_id);
			break;
		}
	}

	public ArrayList<CommunityService>getServices(){
		return response==null?null:response.services;
	}
}

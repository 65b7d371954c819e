/*
 * Loads banners and keeps them in PosterDao. After a reply, getAds returns that table's contents,
 * which are rebuilt only when the reply's version is newer than the one sent.
 */
package cn.norvevik.cw.service.home;

import android.content.Context;

import cn.norvevik.cw.db.dao.PosterDao;
import cn.norvevik.cw.db.entity.Banner;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class PosterService extends CachedNetworkService<AdListRequest,AdListResponse>{

	/**
	 * 加载状态
	 *
	 */
	public enum LoadingState {

		UNLOAD,
		
		ISLOADING,
		
		FINISHED,
		
		
	}

	public PosterService(Context context) {
		super(context);
	}

	public LoadingState loadingState=LoadingState.UNLOAD;
	
	@Override
	protected void onPreRequest(int step, AdListRequest request) {
	}

	@Override
	protected void onSuccess(int step, AdListRequest request,AdListResponse response) {
		PosterDao dao =new PosterDao(context);
		// request.ver is 0 here, so any reply with ver above 0 triggers deleteAll, then
		// deleteIdsFromCsv, then insertAll. A reply ver of 0 just reads the table.
		if (response.ver>request.ver){
			dao.deleteAll();
			dao.deleteIdsFromCsv(response.dels);
			dao.insertAll(response.ads);
		}
		
		response.ads=dao.findAll();
	}

	public void loadAds(ServiceCallback callback) {
		setRequest(new AdListRequest());
		execute(0,callback);
	}
	
	
	public ArrayList<Banner>getAds(){
		return response==null?null:response.ads;
	}
}

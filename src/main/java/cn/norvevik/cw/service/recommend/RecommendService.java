/*
 * Fetches banners and recommended apps. requestAll uses tag -1, sends zero versions, and keeps
 * both lists in local tables, so its response reflects the stored rows. requestRecommends uses tag
 * -2 and leaves the reply as the server sent it. getAds and getRecommends read the last response.
 */
package cn.norvevik.cw.service.recommend;

import android.content.Context;
import android.text.TextUtils;

import cn.norvevik.cw.db.dao.AppInfoDao;
import cn.norvevik.cw.db.dao.AppPosterDao;
import cn.norvevik.cw.db.entity.Advert;
import cn.norvevik.cw.db.entity.Banner;
import cn.norvevik.cw.service.CachedNetworkService;
import cn.norvevik.cw.service.ServiceCallback;

import java.util.ArrayList;

public class RecommendService extends
		CachedNetworkService<RecommendRequest, RecommendResponse> {

	public RecommendService(Context context) {
		super(context);
	}

	public void requestRecommends(int created ,int app_ver, ServiceCallback callback) {
		RecommendRequest request = new RecommendRequest(created);
		request.app_ver = app_ver;
		setRequest(request);
		this.execute(-2, callback);
	}

	@Override
	protected void onPreRequest(int tag, RecommendRequest request) {

	}

	@Override
	protected void onSuccess(int tag, RecommendRequest request,
			RecommendResponse response) {
		AppPosterDao apDao = new AppPosterDao(context);
		AppInfoDao appInfoDao = new AppInfoDao(context);
		switch (tag) {
			case -1:
				// Refresh the local copies only when the server has a newer version
				if(response.ad_ver>request.ad_ver){
					apDao.deleteAll();
					if(!TextUtils.isEmpty(response.ad_dels)){
						apDao.deleteIdsFromCsv(response.ad_dels);
					}
					apDao.insertAll(response.ads);
				}
				// The returned list is read back from the table, so it holds the stored rows even
				// when nothing was refreshed.
				response.ads = apDao.findAll();
				
				if(response.app_ver>request.app_ver){
					appInfoDao.deleteAll();
					if(!TextUtils.isEmpty(response.app_dels)){
						appInfoDao.deleteIdsFromCsv(response.app_dels);
					}
					appInfoDao.insertAll(response.recommends);
				}
				response.recommends = appInfoDao.findAll();

			break;
		}
		
	}

	public void requestAll(ServiceCallback callback) {
		setRequest(new RecommendRequest());
		this.execute(-1, callback);
		
	}

	/**
	 * Unlike getRecommends, this returns an empty list rather than null before any response.
	 */
	public ArrayList<Banner> getAds() {
		if(response==null){
			return new ArrayList<Banner>();
		}
		return response.ads;
	}

	public ArrayList<Advert> getRecommends() {
		return response==null?null :response.recommends;
	}
}

/*
 * Uploads the stored logs. sendStatistics builds a StatisticsRequest from the given context and
 * runs it with action id -1, and onSuccess keeps the reply in response4 for getResponse.
 */
package cn.norvevik.cw.service.n;

import android.content.Context;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class StatisticsService extends NetworkService<StatisticsRequest, StatisticsResponse> {

	/**
	 * Public, and overwritten by each successful reply; null before the first one.
	 */
	public StatisticsResponse response4;

	public StatisticsService(Context context) {
		super(context);
	}

	@Override
	protected void onPreRequest(int actionId, StatisticsRequest request) {
		
	}

	@Override
	protected void onSuccess(int actionId, StatisticsRequest request,
			StatisticsResponse response) {
		response4 = response;
	}

	public void sendStatistics(Context context, ServiceCallback callback){
		setRequest(new StatisticsRequest(context));
		execute(-1, callback);
	}
	
	public StatisticsResponse getResponse(){
		return response4;
	}
}

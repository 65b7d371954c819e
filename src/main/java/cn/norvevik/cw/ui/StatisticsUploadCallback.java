/*
 * After a statistics upload, clears stored statistics through StatisticsUtils.clearAll, but only
 * when the status is 0 and the response's ret field is 1. Any other result leaves the stored data
 * untouched.
 */
package cn.norvevik.cw.ui;

import android.util.Log;

import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.n.StatisticsService;
import cn.norvevik.cw.util.StatisticsUtils;

/**
 * 统计上传回执回调
 */
class StatisticsUploadCallback extends EmptyCallback {

	final MainActivity activity;
	private final StatisticsService response;

	StatisticsUploadCallback(MainActivity activity, StatisticsService response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onFinish(int status) {
		if (status == 0
				&& response.getResponse().ret == 1) {
			// 数据上传成功，清理旧数据
			StatisticsUtils.clearAll(activity);
			Log.d("YApplication", "Statistics#upload successed...");
		}
	}
}

/*
 * Sends the current user's name, permanent address and sex to the server and records the reply's
 * status. updateMemberInfo takes the user id from UserPrefs, so a user must already be saved there
 * before it is called.
 */
package cn.norvevik.cw.service.member;

import android.content.Context;
import android.util.Log;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

public class MemberInfoService extends NetworkService<MemberInfoRequest, MemberInfoResponse> {
	 
	
	public MemberInfoService (Context context) {
		super(context);
	}

	/**
	 * 0 until a reply arrives.
	 */
	private int resultCode = 0;
	@Override
	protected void onPreRequest(int action, MemberInfoRequest request) {
		Log.e("MemberInfoService", "onRequest");
		switch (action) {
			default:
				break;
		}
	}
	
	@Override
	protected void onSuccess(int action, MemberInfoRequest request, MemberInfoResponse response) {
		Log.e("MemberInfoService", "onResponse");
		resultCode = response.ret;
	}

	public void updateMemberInfo(String real_name, String permanent
			, int sex, ServiceCallback callback) {
		MemberInfoRequest reqData = new MemberInfoRequest();
		reqData.real_name = real_name;
		reqData.permanent = permanent;
		reqData.sex = sex;
		// birthday is not set here and keeps its default value of 0.
		reqData.user_id = UserPrefs.getInstance(context).getId();
		setRequest(reqData);
		execute(-1, callback);
	}
	
	public int getResultCode() {
		return resultCode;
	}
}

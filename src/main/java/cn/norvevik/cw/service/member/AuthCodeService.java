/*
 * Asks the server for an auth code for a mobile number. When the reply reports success, it stores
 * that code in the "autoCode" preferences under the same key. The reply's status is kept so
 * callers can read it through getResultCode after the callback.
 */
package cn.norvevik.cw.service.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;

public class AuthCodeService extends NetworkService<AuthCodeRequest, AuthCodeResponse> {
	 
	
	public AuthCodeService (Context context) {
		super(context);
	}

	/**
	 * 0 until the first reply arrives. After that it holds the last ret, whether or not it was 1.
	 */
	private int resultCode = 0;
	@Override
	protected void onPreRequest(int action, AuthCodeRequest request) {
		switch (action) {
			default:
				break;
		}
	}
	
	@Override
	protected void onSuccess(int action, AuthCodeRequest request, AuthCodeResponse response) {
		Log.e("MemberRegisterService", "onResponse");
		if (response.ret == 1) {// 成功
			SharedPreferences prefs = context.getSharedPreferences("autoCode", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("autoCode", response.auth_code);
			editor.commit();
		} 

		resultCode = response.ret;
	}

	public void requestAuthCode(String mobile, ServiceCallback callback) {
		AuthCodeRequest reqData = new AuthCodeRequest();
		reqData.mobile = mobile;
		setRequest(reqData);
		execute(-1, callback);
	}
	
	public int getResultCode() {
		return resultCode;
	}
}

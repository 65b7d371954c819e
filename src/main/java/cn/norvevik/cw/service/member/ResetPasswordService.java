/*
 * Resets a password by mobile number and auth code. When the reply's ret is 1, it stores the new
 * password in the app's main preferences under "password". The last ret is kept for getResultCode.
 */
package cn.norvevik.cw.service.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.util.AppConfig;

public class ResetPasswordService extends NetworkService<ResetPasswordRequest, ResetPasswordResponse> {
	 
	
	public ResetPasswordService (Context context) {
		super(context);
	}

	/**
	 * 0 until a reply arrives.
	 */
	private int resultCode = 0;
	@Override
	protected void onPreRequest(int action, ResetPasswordRequest request) {
		switch (action) {
			default:
				break;
		}
	}
	
	@Override
	protected void onSuccess(int action, ResetPasswordRequest request, ResetPasswordResponse response) {
		Log.e("MemberRegisterService", "onResponse");
		if (response.ret == 1) {// 成功
			SharedPreferences prefs = context.getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Stores the password taken from the request, in the same form the caller passed to
			// resetPassword.
			editor.putString("password", request.password);
			editor.commit();
		} 

		resultCode = response.ret;
	}

	public void resetPassword(String mobile, String password, String auth_code, ServiceCallback callback) {
		ResetPasswordRequest reqData = new ResetPasswordRequest();
		reqData.mobile = mobile;
		// Passed on unchanged: resetPassword applies no encryption of its own, unlike login and
		// register.
		reqData.password = password;
		reqData.auth_code = auth_code;
		setRequest(reqData);
		execute(-1, callback);
	}
	
	public int getResultCode() {
		return resultCode;
	}
}

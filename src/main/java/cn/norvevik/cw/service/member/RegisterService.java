/*
 * Registers a user. register encrypts the password with PasswordEncryptor and sends it with the
 * auth code, shop id and uuid. On a reply with ret 1, onSuccess saves the returned profile in
 * UserPrefs together with that encrypted password. The reply's status and profile stay readable
 * through getResultCode and getUserInfo.
 */
package cn.norvevik.cw.service.member;

import android.content.Context;
import android.util.Log;

import cn.norvevik.util.PasswordEncryptor;
import cn.norvevik.cw.db.entity.UserProfile;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

public class RegisterService extends NetworkService<RegisterRequest, RegisterResponse> {
	public RegisterService(Context context) {
		super(context);
	}

	/**
	 * -1 until a reply arrives, then the last ret.
	 */
	private int resultCode = -1;

	@Override
	protected void onPreRequest(int action, RegisterRequest request) {
		Log.e("MemberRegisterService", "onRequest");
		switch (action) {
			default:
				break;
		}
	}

	@Override
	protected void onSuccess(int action, RegisterRequest request, RegisterResponse response) {
		Log.e("MemberRegisterService", "onResponse");

		if (response.ret == 1) {// 成功
			// Reads the profile from the stored response, so a reply with ret 1 is expected to
			// carry userInfo.
			UserProfile userProfile = getUserInfo();
			userProfile.id = userProfile.id;
			userProfile.username = userProfile.username;

			UserPrefs userPrefs = UserPrefs.getInstance(context);
			userPrefs.saveUser(userProfile, request.password);
		}

		resultCode = response.ret;
	}

	public void register(String username, String password, String auth_code, int shop_id, String uuid, ServiceCallback callback) {
		RegisterRequest reqData = new RegisterRequest();
		reqData.username = username;
		reqData.password = PasswordEncryptor.encrypt(password);
		reqData.auth_code = auth_code;
		reqData.shop_id = shop_id;
		reqData.uuid = uuid;
		setRequest(reqData);
		execute(-1, callback);
	}

	public int getResultCode() {
		return resultCode;
	}

	public UserProfile getUserInfo() {
		return response == null ? null : response.userInfo;
	}
}

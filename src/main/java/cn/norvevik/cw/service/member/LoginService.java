/*
 * Logs a user in. login encrypts the password with PasswordEncryptor before it goes into the
 * request. On a reply with ret 1, onSuccess calls logout on UserPrefs and then saves the returned
 * profile with the encrypted password. getLoginResult reports the reply's status afterwards.
 */
package cn.norvevik.cw.service.member;

import android.content.Context;
import android.util.Log;

import cn.norvevik.util.PasswordEncryptor;
import cn.norvevik.cw.service.NetworkService;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.member.UserPrefs;

public class LoginService extends NetworkService<LoginRequest, LoginResponse> {
    public LoginService(Context context) {
        super(context);
    }

    /**
     * Holds the password exactly as it was passed to login, before encryption.
     */
    public String password;

    @Override
    protected void onPreRequest(int action, LoginRequest request) {
        Log.e("MemberRegisterService", "onRequest");
        switch (action) {
            default:
                break;
        }
    }

    @Override
    protected void onSuccess(int action, LoginRequest request, LoginResponse response) {
        Log.e("MemberRegisterService", "onResponse");
        if (response.ret == 1) {// 成功
            UserPrefs userPrefs = UserPrefs.getInstance(context);
            // logout runs before saveUser, so the new profile is stored after the earlier session
            // has been ended.
            userPrefs.logout();
            // Kept in the encrypted form that was sent, as register and reset keep it.
            userPrefs.saveUser(response.userInfo, request.password);
        }
    }

    public void login(String username, String password, String uuid, int shop_id, ServiceCallback callback) {
        LoginRequest reqData = new LoginRequest();
        reqData.username = username;
        this.password = password;

        reqData.password = PasswordEncryptor.encrypt(password);
        reqData.uuid = uuid;
        reqData.shop_id = shop_id;
        setRequest(reqData);
        execute(-1, callback);
    }

    public int getLoginResult() {
        // -1 when no reply has been received, otherwise the reply's ret.
        return response != null ? response.ret : -1;
    }
}

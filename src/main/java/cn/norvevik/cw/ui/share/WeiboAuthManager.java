/*
 * Implements ShareProvider for Sina Weibo: it authorizes the user, keeps token and profile in the
 * sina_weibo preferences, and posts text or pictures through WeiboApiClient. authorize uses SSO
 * through the installed Weibo app, or else starts OauthActivity for result with requestCode. The
 * host must forward onActivityResult here for either path to finish.
 */
package cn.norvevik.cw.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboAuthManager implements ShareProvider {
    
    private SharedPreferences prefs;
    private com.sina.weibo.sdk.auth.sso.SsoHandler ssoHandler;
    private com.sina.weibo.sdk.api.share.IWeiboShareAPI apiHandler;
    // 记录当前授权回调，供oauth-web回调使用
    ShareCallback callback;
    Activity activity;
    /**
     * Request code for the web login; onActivityResult compares it only while ssoHandler is null.
     */
    int requestCode = 110;
    private WeiboApiClient apiClient;
    
    public WeiboAuthManager(Activity activity) {
        this.activity = activity;
        prefs = this.activity.getSharedPreferences("sina_weibo", Context.MODE_APPEND);
        apiClient = new WeiboApiClient(prefs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        } else if(requestCode == this.requestCode)//oauth-web授权回调
        {
        	// Any result other than RESULT_OK counts as a cancel: a short toast, then onFailure
        	// with the same text.
        	if(resultCode==Activity.RESULT_OK){
        		Bundle bundle = data.getExtras();
        		String uid = bundle.getString("uid");
        		String userName = bundle.getString("userName");
				// Each value is committed on its own editor; a missing extra stores null, which
				// SharedPreferences treats as removing the key.
				prefs.edit().putString("uid", uid).commit();
				prefs.edit().putString("screen_name", userName).commit();
        		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        		saveToken(token);
        		// With a user name, the profile is already stored and the callback runs now;
        		// otherwise fetchUserInfo loads and stores screen_name before calling it.
        		if(userName != null ){
        			callback.onSuccess();
        		}else{
            		apiClient.fetchUserInfo(callback);
            	}
        		
        	}else{
				Toast.makeText(activity, R.string.oauth_cancel, Toast.LENGTH_SHORT).show();
				callback.onFailure(activity.getResources().getString(R.string.oauth_cancel));
			}
        }
    }

    @Override
    public void authorize(ShareCallback callback) {
    	String appKey = activity.getResources().getString(R.string.sina_app_key); 
    	String redirectUrl = activity.getResources().getString(R.string.redirect_url);
    	com.sina.weibo.sdk.auth.WeiboAuth authInfo = new com.sina.weibo.sdk.auth.WeiboAuth(activity, appKey, redirectUrl, "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
				"follow_app_official_microblog,invitation_write");
        apiHandler = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(activity, appKey);
        // Without the app, the callback is kept in the field for onActivityResult; with the app,
        // the SSO listener carries it and the field is left unchanged.
        if(!apiHandler.isWeiboAppInstalled()){
        	this.ssoHandler = null;
			this.callback = callback;
			Bundle bundle = new Bundle();
			bundle.putString("title", activity.getResources().getString(R.string.sina_weibo)); 
			bundle.putString("type", "sina"); 
			Intent intent = new Intent(activity, OauthActivity.class);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, requestCode);
	    }else{
	    	ssoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(activity, authInfo);
	    	ssoHandler.authorize(new WeiboAuthCallback(this, callback));
	    }
        
    }
    
    /**
     * 保存获取的tokenInfo信息
     * 在下次进行分享时可直接读取该信息
     * @param token
     */
    public void saveToken(Oauth2AccessToken token) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", token.getToken());
        editor.putLong("expiresTime", token.getExpiresTime());
        editor.commit();
    }
    
    
    @Override
    public void share(String content, ShareCallback callback) {
        // Coordinates are converted with +"", so whatever getLatitude and getLongitude return is
        // sent as its string form.
        String latitude = LocationHelper.getInstance(activity).getLatitude()+"";
        String longitude = LocationHelper.getInstance(activity).getLongitude()+"";
        apiClient.updateStatus(content, latitude, longitude, callback);
    }

    @Override
    public void sharePicture(String content, String picture, ShareCallback callback) {
        String latitude = LocationHelper.getInstance(activity).getLatitude()+"";
        String longitude = LocationHelper.getInstance(activity).getLongitude()+"";
        apiClient.uploadStatus(content, picture,latitude, longitude, callback);
    }

    @Override
    public boolean isAuthorized() {
        // Uses an empty token and expiry 0 when nothing has been stored.
        Oauth2AccessToken token = readStoredToken();
        return token.isSessionValid();
    }

    @Override
    public void logout() {
        SharedPreferences.Editor editor = prefs.edit();
        // Clears every key in the file, including screen_name, uid and the profile fields written
        // by WeiboRequestTask.
        editor.clear();
        editor.commit();
    }
    
    @Override
    public String getUserName()
    {
    	return prefs.getString("screen_name","");
    }
    
    Oauth2AccessToken readStoredToken() {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(prefs.getString("token", ""));
        token.setExpiresTime(prefs.getLong("expiresTime", 0));        

        return token;
    }
}

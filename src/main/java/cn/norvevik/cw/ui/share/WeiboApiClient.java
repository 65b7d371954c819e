/*
 * Builds Sina Weibo API calls from the token and uid kept in the given shared preferences.
 * fetchUserInfo runs a GET through WeiboRequestTask, which also writes profile fields back into
 * those preferences. updateStatus and uploadStatus build WeiboParameters and go through
 * sendSignedRequest, which adds access_token and hands off to WeiboAsyncRunner.
 */
package cn.norvevik.cw.ui.share;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvevik.cw.util.RequestParams;

public class WeiboApiClient {

    SharedPreferences prefs;

    public WeiboApiClient(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void fetchUserInfo(ShareCallback callback) {
        RequestParams params = new RequestParams();
        // A missing token or uid is sent as an empty string rather than skipped.
        params.put("access_token", prefs.getString("token", ""));
        params.put("uid", prefs.getString("uid",""));
        new WeiboRequestTask(this, "get", "https://api.weibo.com/2/users/show.json", params, callback).execute(new String[]{""});
    }

    protected void sendSignedRequest(String url, com.sina.weibo.sdk.auth.WeiboParameters params, String method, ShareCallback callback) {
        // Adds to the caller's params object in place, so it also gains access_token.
        params.add("access_token", prefs.getString("token", ""));
        WeiboAsyncRunner.request(url, params, method, callback);
    }

    public void updateStatus(String text, String lat, String lon, ShareCallback callback) {
        com.sina.weibo.sdk.auth.WeiboParameters params = new com.sina.weibo.sdk.auth.WeiboParameters();
        params.add("status", text);
        // long and lat are added only when non-empty, so a null or empty coordinate is simply
        // omitted from the request.
        if (!TextUtils.isEmpty(lon)) {
            params.add("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.add("lat", lat);
        }
        this.sendSignedRequest("https://api.weibo.com/2/statuses/update.json", params, "POST", callback);
    }

    public void uploadStatus(String text, String file, String lat, String lon, ShareCallback callback) {
        com.sina.weibo.sdk.auth.WeiboParameters params = new com.sina.weibo.sdk.auth.WeiboParameters();
        params.add("status", text);
        params.add("pic", file);
        if (!TextUtils.isEmpty(lon)) {
            params.add("long", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
            params.add("lat", lat);
        }
        this.sendSignedRequest("https://upload.api.weibo.com/2/statuses/upload.json", params,"POST", callback);
    }
}

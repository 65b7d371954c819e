/*
 * Runs one Weibo API HTTP call off the UI thread and reports it to a ShareCallback. doInBackground
 * calls HttpHelper and returns any Throwable instead of throwing. onPostExecute, on the UI thread,
 * maps null to onSuccess and a Throwable to onFailure with its message. For the users/show
 * endpoint, profile fields are also saved into the owning client's preferences.
 */
package cn.norvevik.cw.ui.share;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import cn.norvevik.cw.util.HttpHelper;
import cn.norvevik.cw.util.RequestParams;

class WeiboRequestTask extends AsyncTask {

    final WeiboApiClient owner;
    String url;
    RequestParams params;
    String method;
    ShareCallback callback;

    WeiboRequestTask(WeiboApiClient owner, String method, String url, RequestParams params, ShareCallback callback) {
        this.owner = owner;
        this.method = method;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    protected Throwable doRequest(String... paths) {
        Throwable throwable = null;
        try {
            // Only the exact lowercase "post" selects POST; fetchUserInfo passes "get", and any
            // other text also means GET.
            String result = "post".equals(method) ? HttpHelper.post(url, params) : HttpHelper.get(url,params);
            Log.i("SinaWeiboAPI", result);
            JSONObject json = new JSONObject(result);
            String error = json.optString("error", null);
            // A response carrying an error key is turned into a failure by throwing; a body that
            // is not JSON fails in the constructor above.
            if (error != null) {
                Log.e("SinaWeiboAPI", error);
                throw new Exception("Error in SinaWeiboApi");
            }
            if("https://api.weibo.com/2/users/show.json".equals(url)){
                String screen_name = json.optString("screen_name");
                owner.prefs.edit().putString("screen_name", screen_name).commit();
                String name = json.optString("name");
                owner.prefs.edit().putString("name", name).commit();
                String profile_image_url = json.optString("profile_image_url");
                owner.prefs.edit().putString("profile_image_url", profile_image_url).commit();
                String avatar_large = json.optString("avatar_large");
                owner.prefs.edit().putString("avatar_large", avatar_large).commit();
            }
        } catch (Throwable t) {
            throwable = t;
            Log.e("SinaWeiboAPI", "xxx:" + throwable.getMessage());
        }
        return throwable;
    }

    protected void onResult(Throwable result) {
        if (callback != null) {
            if (result != null) {
                callback.onFailure(result.getMessage());
            } else {
                callback.onSuccess();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // fetchUserInfo executes with a String[], which this cast relies on.
        return doRequest((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Throwable) result);
    }
}

/*
 * Builds Tencent Weibo API requests that post either a text status or a picture with the given
 * coordinates. Each publish method puts its own fields first and then the shared OAuth fields from
 * addCommonParams, which reads stored credentials from the SharedPreferences and the device's
 * Wi-Fi IP. The finished request goes to a TencentWeiboTask along with the caller's ShareCallback.
 */
package cn.norvevik.cw.ui.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.norvevik.cw.util.RequestParams;

import java.io.InputStream;

public class QqWeiboPoster {

    Context context;
    SharedPreferences preferences;

    public QqWeiboPoster(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
        this.context = context;
    }

    public static String getLocalIpAddress(Context context) {

        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        int i = wifiInfo.getIpAddress();

        // the address is packed into the int lowest byte first
        String ip = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);

        return ip;

    }

    /**
     * When a credential is missing from the preferences, an empty string is sent in its place
     * rather than null. The client IP is looked up again on every request.
     */
    private void addCommonParams(RequestParams params) {

        params.put("format", "json");
        params.put("oauth_version", "2.a");
        params.put("oauth_consumer_key", preferences.getString("CLIENT_ID", ""));
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        params.put("openid", preferences.getString("OPEN_ID", ""));
        params.put("clientip", getLocalIpAddress(context));
        params.put("scope", "all");
    }

    public void publishPicture(InputStream input, String text, double lat,
            double lng, ShareCallback callback) {

        RequestParams params = new RequestParams();

        params.put("content", text);
        // The string concatenation turns the double into Java's default text form, so 116.4
        // becomes "116.4".
        params.put("longitude", lng + "");
        params.put("latitude", lat + "");
        params.putFile("pic", input, "pic.png", "image/png");

        addCommonParams(params);

        // The task gets this poster, the endpoint, the filled params and the callback, so the
        // outcome reaches the caller through the callback and not through a return value.
        TencentWeiboTask task = new TencentWeiboTask(this,
                "https://open.t.qq.com/api/t/add_pic", params, callback);
        task.execute("");
    }

    public void publishStatus(String text, double lat, double lng,
            ShareCallback callback) {

        RequestParams params = new RequestParams();

        params.put("content", text);
        params.put("longitude", lng + "");
        params.put("latitude", lat + "");

        addCommonParams(params);

        TencentWeiboTask task = new TencentWeiboTask(this,
                "https://open.t.qq.com/api/t/add", params, callback);
        task.execute("");
    }

}

package cn.norvevik.cw.ui.share;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.norvevik.cw.util.HttpHelper;
import cn.norvevik.cw.util.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends a signed Weibo API request on its own thread; the callback (which may be null) hears the
 * outcome there, off the UI thread. A "pic" parameter names a picture file, sent as a file part.
 */
class WeiboAsyncRunner extends Thread {
	private final String url;
	private final WeiboParameters params;
	private final String method;
	private final ShareCallback callback;

	private WeiboAsyncRunner(String url, WeiboParameters params, String method, ShareCallback callback) {
		this.url = url;
		this.params = params;
		this.method = method;
		this.callback = callback;
	}

	static void request(String url, WeiboParameters params, String method, ShareCallback callback) {
		new WeiboAsyncRunner(url, params, method, callback).start();
	}

	@Override
	public void run() {
		try {
			send(url, params, method);
			if (callback != null) {
				callback.onSuccess();
			}
		} catch (WeiboException e) {
			if (callback != null) {
				callback.onFailure(e.getMessage());
			}
		}
	}

	/** Sends the request and returns the reply; a failed call or an "error" reply throws. */
	static String send(String url, WeiboParameters params, String method) {
		RequestParams request = new RequestParams();
		try {
			for (String key : params.keySet()) {
				String value = params.getValue(key);
				if ("pic".equals(key)) {
					request.putFile(key, new FileInputStream(value), new File(value).getName(), "image/jpeg");
				} else {
					request.put(key, value);
				}
			}
			String result = "GET".equalsIgnoreCase(method) ? HttpHelper.get(url, request)
					: HttpHelper.post(url, request);
			String error = new JSONObject(result).optString("error", null);
			if (error != null) {
				throw new WeiboException(error);
			}
			return result;
		} catch (IOException e) {
			throw new WeiboException(e.toString());
		} catch (JSONException e) {
			throw new WeiboException(e.toString());
		}
	}
}

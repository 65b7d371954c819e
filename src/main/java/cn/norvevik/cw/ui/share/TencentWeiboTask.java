/*
 * Posts a Tencent Weibo API request off the main thread and reports the outcome to a ShareCallback
 * on the main thread. doInBackground returns the caught error, or null on success. onPostExecute
 * turns null into onSuccess and any error into onFailure with its message.
 */
package cn.norvevik.cw.ui.share;

import android.os.AsyncTask;
import android.util.Log;

import cn.norvevik.cw.util.HttpHelper;
import cn.norvevik.cw.util.RequestParams;

import org.json.JSONObject;

class TencentWeiboTask extends AsyncTask<String, Integer, Throwable> {
	final QqWeiboPoster poster;
	String path;
	RequestParams params;
	ShareCallback listener;
	
	TencentWeiboTask(QqWeiboPoster poster, String path, RequestParams params, ShareCallback listener) {
		this.poster = poster;
		this.path = path;
		this.params = params;
		this.listener = listener;
	}

	protected Throwable request(String... args) {
		try {
			String out = HttpHelper.post(this.path, this.params);
			Log.i("TencentWeiboAPI", out);
			JSONObject json = new JSONObject(out);
			int rs = json.getInt("ret");
			// A "ret" of 0 means success. For example, ret 3 throws with the "msg" text, which the
			// catch below returns as the failure.
			if(rs != 0) {
				throw new RuntimeException(json.optString("msg"));
			}
		} catch (Throwable e) {
			Log.e("TencentWeiboAPI", e.getMessage());
			return e;
		}
		return null;
	}
	
	protected void notifyResult(Throwable cause) {
		if(listener != null) {
			if(cause != null) {
				listener.onFailure(cause.getMessage());
			} else {
				listener.onSuccess();
			}
		}
	}

	@Override
	protected Throwable doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(Throwable result) {
		notifyResult(result);
	}

}

package cn.norvevik.cw.ui.share;

import com.sina.weibo.sdk.auth.WeiboParameters;

/**
 * Weibo's statuses/upload: posts text as a status with the picture at picPath (or, without one,
 * the file the params already name as "pic"), on the calling thread. Throws WeiboException.
 */
class SinaStatusApi {

	static String uploadPicture(String text, String picPath, WeiboParameters params, String pic) {
		params.add("status", text);
		params.add("pic", picPath != null ? picPath : pic);
		return WeiboAsyncRunner.send("https://upload.api.weibo.com/2/statuses/upload.json", params,
				"POST");
	}
}

/*
 * Posts a text-and-picture status by building a PicStatusUploader and calling start. Note that its
 * constructor takes the path before the token.
 */
package cn.norvevik.cw.ui.share;

public class WeiboUploader {

	public static void uploadPicStatus(String content, com.sina.weibo.sdk.auth.WeiboParameters token, String path, ShareCallback cb) {
		new PicStatusUploader(content, path, token, cb).start();
	}

}

/*
 * Thread that uploads a post with text and a picture through SinaStatusApi and reports the outcome
 * to an optional ShareCallback.
 */
package cn.norvevik.cw.ui.share;

import com.sina.weibo.sdk.exception.WeiboException;

class PicStatusUploader extends Thread {
	private final com.sina.weibo.sdk.auth.WeiboParameters params;
	private final String text;
	private final String picPath;
	private final ShareCallback callback;

	PicStatusUploader(String text, String picPath, com.sina.weibo.sdk.auth.WeiboParameters params, ShareCallback callback) {
		super();
		this.text = text;
		this.picPath = picPath;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// Callbacks run on this worker thread, and only WeiboException is caught, so any other
			// exception ends the thread without a callback.
			SinaStatusApi.uploadPicture(text, picPath, params, params.getValue("pic"));
			if (callback!=null) {
				callback.onSuccess();
			}
		} catch (WeiboException e) {
			if (callback!=null) {
				callback.onFailure(e.toString());
			}
		}
	}

}

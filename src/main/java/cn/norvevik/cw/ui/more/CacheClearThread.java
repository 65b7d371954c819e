/*
 * Clears the image loader's disk cache on a background thread, then posts a
 * ClearCacheResultRunnable to the given handler so that the result toast runs on the handler's
 * thread.
 */
package cn.norvevik.cw.ui.more;

import android.os.Handler;

class CacheClearThread extends Thread {

	final ClearCacheDialogClickListener clickListener;
	private final Handler handler;

	CacheClearThread(ClearCacheDialogClickListener cacheDialogClickListener, Handler handler) {
		this.clickListener = cacheDialogClickListener;
		this.handler = handler;
	}

	@Override
	public void run() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiscCache();

		handler.post(new ClearCacheResultRunnable(this));
	}
}

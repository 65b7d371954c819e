/*
 * Runs on the handler's thread after the disk cache is cleared and shows a short toast, reaching
 * the fragment through the thread's click listener.
 */
package cn.norvevik.cw.ui.more;

import android.widget.Toast;

import cn.norvevik.app.R;

class ClearCacheResultRunnable implements Runnable {

	final CacheClearThread thread;

	ClearCacheResultRunnable(CacheClearThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		Toast.makeText(thread.clickListener.fragment.getActivity(), thread.clickListener.fragment.getString(R.string.clear_cache_result),
				Toast.LENGTH_SHORT).show();
	}
}

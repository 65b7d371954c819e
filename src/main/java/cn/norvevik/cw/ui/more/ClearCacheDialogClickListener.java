/*
 * Confirm listener for the clear-cache dialog: it dismisses the dialog, then starts a
 * CacheClearThread to do the slow disk work.
 */
package cn.norvevik.cw.ui.more;

import android.os.Handler;
import android.view.View;

class ClearCacheDialogClickListener implements View.OnClickListener {

	final MoreFragment fragment;
	private final MoreFragment.CWDialog dialog;

	ClearCacheDialogClickListener(MoreFragment moreFragment, MoreFragment.CWDialog cWDialog) {
		fragment = moreFragment;
		dialog = cWDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// clear cache
		Handler handler = new Handler();
		CacheClearThread thread = new CacheClearThread(this, handler);
		thread.start();
	}
}

/*
 * On a background thread, copies the adapter's order into the fragment's catalogs, then sets the
 * dirty flag and calls a(false).
 */
package cn.norvevik.cw.ui.home;

class DragEndThread extends Thread {
	final DragEndCallback callback;

	DragEndThread(DragEndCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.fragment.syncCatalogsFromAdapter();
		callback.fragment.dirty = true;
		callback.fragment.gridAdapter.a(false);
	}
}

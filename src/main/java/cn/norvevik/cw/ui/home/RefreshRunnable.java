/*
 * Copies the adapter's current order into the fragment's catalogs, then saves that order.
 */
package cn.norvevik.cw.ui.home;

class RefreshRunnable implements Runnable {
	final HomeFragment fragment;

	RefreshRunnable(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.syncCatalogsFromAdapter();
		fragment.writeOrderedCatalogs();
	}
}

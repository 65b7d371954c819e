/*
 * Hides a catalog when its grid item's delete icon is tapped. The database flag is cleared first,
 * and the adapter and the saved order change only if that update succeeds.
 */
package cn.norvevik.cw.ui.home;

import android.view.View;

import cn.norvevik.cw.db.dao.ServiceCatalogDao;

class DeleteClickListener implements View.OnClickListener {
	final HomeGridAdapter adapter;
	private final int position;

	DeleteClickListener(HomeGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 隐藏栏目，并在从列表中删除
		if (ServiceCatalogDao.getInstance(adapter.context).updateAdded(((HomeItem) adapter.getItem(position)).id, 0)) {
			adapter.remove(adapter.getItem(position));
			// Skips resaving the order when no catalogs remain.
			if (adapter.host.catalogs.size() > 0) {
				adapter.host.syncCatalogsFromAdapter();
				adapter.host.writeOrderedCatalogs();
			}
			adapter.host.refreshGrid();
		}
	}
}

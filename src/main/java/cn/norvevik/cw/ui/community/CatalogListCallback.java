/*
 * Connects the catalog screen's pull list controller to the activity. It builds a
 * ServiceCatalogAdapter over the controller's items, reloads the first page when the list is
 * cleared, and fetches the next page when more is requested.
 */
package cn.norvevik.cw.ui.community;

import android.widget.ArrayAdapter;

import cn.norvevik.cw.db.entity.ServiceCatalog;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;

class CatalogListCallback implements PullListCallback<ServiceCatalog> {

    final ServiceCatalogActivity activity;

    CatalogListCallback(ServiceCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public ArrayAdapter<ServiceCatalog> createAdapter(ArrayList<ServiceCatalog> items) {
        // The activity is passed both as the owner and as the Context.
        return new ServiceCatalogAdapter(activity, activity, items);
    }

    @Override
    public void onClear() {
        activity.loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}

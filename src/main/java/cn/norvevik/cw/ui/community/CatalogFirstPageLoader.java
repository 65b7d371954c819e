package cn.norvevik.cw.ui.community;

import cn.norvevik.cw.service.EmptyCallback;

/**
 * When the catalog load finishes, passes the service's current catalog list and the cache flag to
 * the activity's list controller.
 */
class CatalogFirstPageLoader extends EmptyCallback {

    final ServiceCatalogActivity activity;

    CatalogFirstPageLoader(ServiceCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int fromCache) {
        activity.listHelper.setData(activity.homeService.getServiceCatalogs(), fromCache);
    }

}

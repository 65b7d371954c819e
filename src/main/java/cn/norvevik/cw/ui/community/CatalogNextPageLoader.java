package cn.norvevik.cw.ui.community;

import cn.norvevik.cw.service.EmptyCallback;

/**
 * Runs after a further catalog page arrives and passes the service's catalog list, with its cache
 * flag, to the list controller.
 */
class CatalogNextPageLoader extends EmptyCallback {

    final ServiceCatalogActivity activity;

    CatalogNextPageLoader(ServiceCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int fromCache) {
        activity.listHelper.setData(activity.homeService.getServiceCatalogs(), fromCache);
    }

}

/*
 * Forwards a finished load's status code to GoodsFragment.onProductsLoaded; used for pull-down
 * refresh without the status wrapper.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.service.EmptyCallback;

class LocalLoadCallback extends EmptyCallback {

    final GoodsFragment fragment;

    LocalLoadCallback(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(int statusCode) {
        fragment.onProductsLoaded(statusCode);
    }

}

/*
 * Passes a load's status code to GoodsFragment.onProductsLoaded; GoodsFragment wraps it in
 * DelegatingCallback for loads that show status.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.service.EmptyCallback;

class NetworkLoadCallback extends EmptyCallback {

    final GoodsFragment fragment;

    NetworkLoadCallback(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(int statusCode) {
        fragment.onProductsLoaded(statusCode);
    }

}

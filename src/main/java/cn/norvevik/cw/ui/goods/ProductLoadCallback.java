/*
 * Handles the result of a load-more request from GoodsFragment. It ends the pull animation, then
 * either shows an error toast or appends the returned page to the cached list for the current shop
 * and category. It then recomputes whether more pages can be pulled.
 */
package cn.norvevik.cw.ui.goods;

import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;

class ProductLoadCallback extends EmptyCallback {

    final GoodsFragment fragment;

    ProductLoadCallback(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(int errorCode) {
        // Stops here when fragment.getActivity() is null, because the rest dereferences fragment views.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.listView.onRefreshComplete();
        ArrayList<Product> products = fragment.productService.getProducts();
        if (products == null) {
            products = new ArrayList<Product>();
        }
        // Only an error with no products is reported: codes 1 and 2 show a timeout message and any
        // other code a server error. An error that still returned products appends them.
        if (errorCode != 0
                && products.size() <= 0) {
            switch (errorCode) {
                case 1:
                case 2:
                    Toast.makeText(fragment.activity, R.string.timeout,
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    Toast.makeText(fragment.activity, R.string.server_exception,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            String key = GoodsFragment.buildCacheKey(fragment.cityId, fragment.category
                    .id);
            ProductCache.getInstance().append(key, products);
            fragment.adapter.notifyDataSetChanged();
            // The new total decides the refresh mode; 20 cached plus a full page of 20 gives 40,
            // which keeps pulling up on.
            fragment.updateRefreshMode(ProductCache.getInstance().selectProducts(key).size());
        }
    }
}

/*
 * Opens GoodsDetailActivity for a tapped search result, identifying the product in one of two
 * ways.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.cw.db.entity.Product;

import java.util.ArrayList;

class ProductItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final GoodsSearchResultFragment fragment;
    final ArrayList<Product> products;

    ProductItemClickListener(GoodsSearchResultFragment fragment, ArrayList<Product> products) {
        this.fragment = fragment;
        this.products = products;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
        // From the product center, the detail screen gets the product id and a shop id of 0.
        // Otherwise it gets the row position and the cache key under which the result fragment
        // stored the list.
        if (fragment.fromProductCenter) {
            // Position indexes the same list the fragment cached, so rows and entries line up one
            // to one.
            intent.putExtra("product_id", products.get(position).product_id);
            intent.putExtra("shop_id", 0);
        } else {
            intent.putExtra("product_position", position);
            intent.putExtra("product_list_key", fragment.key);
        }
        intent.putExtra("from_product_center", fragment.fromProductCenter);
        fragment.getActivity().startActivity(intent);
    }
}

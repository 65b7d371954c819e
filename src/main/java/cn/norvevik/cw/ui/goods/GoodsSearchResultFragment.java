/*
 * Lists search results passed as the parcelable "products" argument. It stores them in
 * ProductCache under a fresh key and lets ProductListAdapter read through that key; item clicks
 * open the product detail screen.
 */
package cn.norvevik.cw.ui.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;

import java.util.ArrayList;

public class GoodsSearchResultFragment extends Fragment {

    ProductListAdapter adapter;
    String key;

    boolean fromProductCenter = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_search_result,
                container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        Bundle args = getArguments();
        ArrayList<Product> products = args.getParcelableArrayList("products");
        fromProductCenter = args.getBoolean("from_product_center");
        // The key is the current time in milliseconds, so each view creation stores its own copy;
        // ProductItemClickListener passes the same key to the detail screen.
        key = System.currentTimeMillis() + "";
        ProductCache.getInstance().put(key, products);
        adapter = new ProductListAdapter(this, getActivity(), key);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ProductItemClickListener(this, products));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Redraws rows from the cached list on return to this screen.
            adapter.notifyDataSetChanged();
        }
    }

}

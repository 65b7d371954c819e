/*
 * Supplies the pull-to-refresh list of a category screen with its adapter and its clear and
 * load-more actions, reading and writing the activity's fields directly. Clearing prefers products
 * cached under the activity's cacheKey, and load-more requests the next page through the
 * activity's categoryService, whose result CategoryLoadCallback2 appends to the cache.
 */
package cn.norvevik.cw.ui.goods;

import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.product.ProductListService;
import cn.norvevik.cw.ui.PullListCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class CategoryDetailCallback implements PullListCallback<LinkedHashMap<String, Product>> {

	final ProductCategoryDetailActivity activity;

	CategoryDetailCallback(ProductCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public ArrayAdapter<LinkedHashMap<String, Product>> createAdapter(ArrayList<LinkedHashMap<String, Product>> array) {
		return new CascadeAdapter(activity, array);
	}

	@Override
	public void onClear() {
		// 清空时候尝试读取缓存：存在缓存的话则直接加载缓存数据，否则使用网络加载
		if (activity.productStore.contains(activity.cacheKey)) {
			// A cache hit skips the network, so the title is restored from the stored category
			// name instead.
			if (activity.titleNeedSave) {
				String name = activity.getCategoryName(activity.categoryId);
				TextView tvName = (TextView) activity.findViewById(R.id.title);
				tvName.setText(name);
			}
			// When hasMore is false the cached cascade is shown as-is with status 0 and hasMore is
			// set back to true; otherwise the first page is requested again.
			if (!activity.hasMore) {
				// 如果没有下一页数据，则直接从缓存中加载
				activity.hasMore = true;

				activity.listLoader.setData(activity.productStore.getCascade(activity.cacheKey), 0, false);
			} else {
				// 如果还有下一页数据，则从网络中获取
				activity.loadProducts(0, activity.categoryId, false);
			}
		} else {
			activity.loadProducts(0, activity.categoryId, true);
		}
	}

	@Override
	public void onLoadMore() {
		// The service is created lazily on first load-more; getLastPosition gives the offset the
		// next page starts from.
		if (activity.categoryService == null) {
			activity.categoryService = new ProductListService(activity);
		}
		activity.categoryService.loadProducts(0, activity.categoryId, activity.getLastPosition(), new CategoryLoadCallback2(this));
	}
}

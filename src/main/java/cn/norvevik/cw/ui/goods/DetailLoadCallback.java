/*
 * Handles the first-page load of a category screen: it sets the title from the service's class
 * name, saving it when titleNeedSave is on, replaces the cached products when the page is
 * non-empty, and redraws the list from the cache.
 */
package cn.norvevik.cw.ui.goods;

import android.text.TextUtils;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;

class DetailLoadCallback extends EmptyCallback {

	final ProductCategoryDetailActivity activity;

	DetailLoadCallback(ProductCategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(int status) {

		ArrayList<Product> prodList = activity.categoryService.getProducts();
		String className = activity.categoryService.getClassName();
		if (!TextUtils.isEmpty(className)) {
			TextView tvName = (TextView) activity.findViewById(R.id.title);
			tvName.setText(className);

			if (activity.titleNeedSave) {
				activity.saveCategoryName(className);
			}
		}
		// An empty or null page keeps any earlier cache and leaves hasMore as it was.
		if (prodList != null && prodList.size() > 0) {
			activity.productStore.put(activity.cacheKey, prodList);
			activity.hasMore = true;
		}

		// 通知较新数据列表
		activity.listLoader.setData(activity.productStore.getCascade(activity.cacheKey), status, true);
		// Moves the list to position 2 once the new data is set.
		activity.listView.setSelection(2);
	}

}

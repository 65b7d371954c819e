/*
 * Handles a finished load-more request: new products from the activity's categoryService are
 * appended to the cache under cacheKey, and the regrouped cascade goes to the list loader with the
 * request status.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.EmptyCallback;

import java.util.ArrayList;

class CategoryLoadCallback2 extends EmptyCallback {

	final CategoryDetailCallback owner;

	CategoryLoadCallback2(CategoryDetailCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onFinish(int status) {

		// 产品信息加入缓存
		ArrayList<Product> prodList = owner.activity.categoryService.getProducts();
		// A null result leaves the cache unchanged, but the list is still refreshed so the loader
		// receives the status.
		if (prodList != null) {
			owner.activity.productStore.append(owner.activity.cacheKey, prodList);
		}
		// 通知listView数据已经改变
		owner.activity.listLoader.setData(owner.activity.productStore.getCascade(owner.activity.cacheKey), status, true);
	}

}

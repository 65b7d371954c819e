/*
 * After categories load, copies them into the activity's list, prepends a hot-sale pseudo-category
 * and refreshes the adapter.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.service.EmptyCallback;

class ProductCenterLoadCallback extends EmptyCallback {

	final ProductCenterActivity activity;

	ProductCenterLoadCallback(ProductCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(int status) {

		// A null result keeps the categories already on the activity instead of clearing them.
		if (activity.categoryService.getCategories() != null) {
			activity.categories.clear();
			activity.categories.addAll(activity.categoryService.getCategories());
		}
		// The entry has id -1, no children and an empty image, so the adapter draws it as a
		// childless group at position 0 with the hot-sale icon.
		Category hotsaleCategory = new Category();
		hotsaleCategory.name = activity.getString(R.string.product_hotsale_title);
		hotsaleCategory.image = "";
		hotsaleCategory.childs = null;
		hotsaleCategory.id = -1;
		activity.categories.add(0, hotsaleCategory);
		if (activity.categories != null && activity.categories.size() > 0) {
			activity.adapter.notifyDataSetChanged();
		}
	}

}

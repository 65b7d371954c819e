/*
 * Receives the outcome of the category request that CategoryMenuFragment.requestCategories starts.
 * onStart notifies the parent callback and shows the activity's loading view. onFinish hides the
 * loading view and, only while the fragment is resumed, either hands the loaded list to the
 * fragment or reports the error code.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 商品分类数据加载回调处理
 * 
 */
class CategoryLoadCallback implements ServiceCallback {

    final CategoryMenuFragment menuFragment;

    private BaseActivity activity;

    CategoryLoadCallback(CategoryMenuFragment categoryMenuFragment) {
        menuFragment = categoryMenuFragment;
        // The cast requires the fragment's host activity to be a BaseActivity.
        activity = (BaseActivity) this.menuFragment.activity;
    }

    @Override
    public void onStart() {
        this.menuFragment.callback.onLoadStart();
        activity.showLoading();
    }

    @Override
    public void onFinish(int errorCode) {
        activity.hideLoading();
        // Results that arrive after the fragment has left the resumed state are dropped, and the
        // next onResume requests the data or sets up the menu again.
        if (this.menuFragment.isResumed()) {
            ArrayList<Category> categories = this.menuFragment.categoryLoader.getCategories();
            if (categories == null) {
                categories = new ArrayList<Category>();
            }
            // A non-empty list is shown even when errorCode is nonzero; for example, code 2 with
            // five categories still calls setCategories. An empty list goes to onEmptyCategories
            // only when the code is nonzero, and with code 0 an empty list is still set.
            if (errorCode == 0 || categories.size() > 0) {
                this.menuFragment.setCategories(categories);
            }else {
                this.menuFragment.onEmptyCategories(errorCode);
            }
        }
    }

}

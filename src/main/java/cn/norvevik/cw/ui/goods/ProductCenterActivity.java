/*
 * Loads product categories for the located shop into an expandable list and opens the product list
 * for the picked category. A group with children toggles open and shut, and expanding one group
 * collapses the others. A group without children opens directly; when it is group 0, it opens the
 * hot-sale screen instead. Closing this screen clears ProductCascadeCache.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Category;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.product.ProductCatalogListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;

import java.util.ArrayList;

/**
 * 产品中心
 */
public class ProductCenterActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {

    ProductCatalogListService categoryService;
    CategoryExpandableAdapter adapter;
    Category selectedCategory;
    com.nostra13.universalimageloader.core.DisplayImageOptions imageLoader;
    ExpandableListView categoryList;

    public ArrayList<Category> categories = new ArrayList<Category>();

    public void openCategory(Category category) {
        Intent it = new Intent(this, ProductCategoryDetailActivity.class);
        it.putExtra("category_id", category.id);
        it.putExtra("category_name", category.name);
        startActivity(it);
    }

    public void initViews() {
        categoryList = (ExpandableListView) findViewById(R.id.xlist);
        ((TextView) findViewById(R.id.title)).setText(R.string.product_center_title);
        findViewById(R.id.back).setOnClickListener(backClickListener);
        adapter = new CategoryExpandableAdapter(this);
        categoryList.setAdapter(adapter);
        categoryList.setOnGroupClickListener(this);
        categoryList.setOnChildClickListener(this);
        categoryList.setOnGroupExpandListener(this);
        categoryList.setOnGroupCollapseListener(this);
    }

    public void loadCategories() {
        if (categoryService == null) categoryService = new ProductCatalogListService(this);
        categoryService.loadCatalogs(LocationHelper.getInstance(this).getShopId(), 0,
                new DelegatingCallback(new ProductCenterLoadCallback(this), this));
    }

    View.OnClickListener backClickListener = new ProductCenterClickListener(this);

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks the child click as handled.
        selectedCategory = (Category) adapter.getChild(groupPosition, childPosition);
        openCategory(selectedCategory);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_center);
        initViews();
        loadCategories();
    }

    @Override
    protected void onDestroy() {
        ProductCascadeCache.getInstance().clear();
        super.onDestroy();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Every group click records that group as selected, whether or not it opens anything.
        selectedCategory = (Category) adapter.getGroup(groupPosition);

        // A childless group acts as a link: the other groups are collapsed first, then group 0
        // opens the hot-sale list and any other group opens its category.
        if (adapter.getChildrenCount(groupPosition) == 0) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (i != groupPosition) {
                    categoryList.collapseGroup(i);
                }
            }
            if (groupPosition == 0) {
                Intent it = new Intent(this, HotSaleActivity.class);
                startActivity(it);
            } else {
                openCategory(selectedCategory);
            }
        } else {
            // 已展开则收起，否则展开
            if (!parent.collapseGroup(groupPosition)) {
                parent.expandGroup(groupPosition);
                // For the last group, a ScrollToPositionTask with its position is posted to run
                // after the current UI work.
                if (groupPosition == adapter.getGroupCount() - 1) {
                    categoryList.post(new ScrollToPositionTask(this, groupPosition));
                }
            }
        }
        adapter.notifyDataSetChanged();

        // Returning true stops the list's default toggle, which the code above performs itself.
        return true;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapsing every other group keeps at most one group expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (i != groupPosition) {
                categoryList.collapseGroup(i);
            }
        }
    }
}

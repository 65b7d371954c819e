/*
 * Lists one category's products in a pull-to-refresh list with a search-box header, using the
 * category id and name from the launch intent. A PullListController drives paging through
 * CategoryDetailCallback. loadProducts asks ProductListService for a range of products.
 * getLastPosition reads the ProductCascadeCache list stored under "all-" plus the category id.
 * Category names are also kept in one private preferences string of id@@name pairs joined by ##.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.service.product.ProductListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.PullListCallback;
import cn.norvevik.cw.ui.PullListController;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 产品目录详细页，即产品列表界面
 */
public class ProductCategoryDetailActivity extends BaseActivity {

    PullListController<LinkedHashMap<String, Product>> listLoader;
    private PullToRefreshListView pullListView;

    /**
     * 商品分类id
     */
    int categoryId;

    ListView listView;
    ProductCascadeCache productStore;

    boolean hasMore;

    ProductListService categoryService;
    PullListCallback<LinkedHashMap<String, Product>> loadCallback = new CategoryDetailCallback(this);

    EmptyCallback categoryCallback = new DetailLoadCallback(this);

    View.OnClickListener headerClickListener = new ReloadClickListener2(this);
    String cacheKey;

    /**
     * The service is created on first use. With cache true, categoryCallback is wrapped in
     * DelegatingCallback with this activity; with false it is passed directly.
     */
    void loadProducts(int start, int limit, boolean cache) {
        if (categoryService == null)
            categoryService = new ProductListService(this);
        if (cache) {
            categoryService.loadProducts(start, limit, new DelegatingCallback(
                    categoryCallback, this));
            return;
        }
        categoryService.loadProducts(start, limit, categoryCallback);
    }

    private void addFooterSpacer() {
        View footerView = new View(this);
        // A blank footer of half-padding height leaves space below the last row.
        int px = getResources().getDimensionPixelSize(R.dimen.half_padding);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, px));
        listView.addFooterView(footerView);
    }

    /*
     * 获取最后位置Product的位置
     */
    final int getLastPosition() {
        // Needs a non-empty cached list for cacheKey. It returns the position field of the last
        // product, not its index.
        ArrayList<Product> products = ProductCascadeCache.getInstance().getProducts(cacheKey);
        return products.get(products.size() - 1).position;
    }

    boolean titleNeedSave = false;

    /**
     * 读取商品分类名称
     */
    public String getCategoryName(int cateId) {
        // Example: the stored string "3@@Tea##7@@Fruit" splits into "3@@Tea" and "7@@Fruit", so id
        // 7 returns "Fruit". Nothing stored or no matching id gives null.
        String result = null;
        SharedPreferences sp = this.getSharedPreferences("pc_pref", Context.MODE_PRIVATE);
        String value = String.valueOf(cateId);
        String dataStr = sp.getString("cate_id", "");
        String[] data = dataStr.split("##");
        if (data.length > 0) {
            boolean flag = false;
            for (String str : data) {
                String[] array = str.split("@@");
                if (array.length > 1) {
                    if (array[0].equals(value)) {
                        flag = true;
                        result = array[1];
                        break;
                    }
                }
            }
            if (!flag)
                result = null;
        }
        return result;
    }

    /**
     * 保存商品分类名称
     */
    public void saveCategoryName(String name) {
        SharedPreferences sp = this.getSharedPreferences("pc_pref", Context.MODE_PRIVATE);
        String dataStr = sp.getString("cate_id", "");
        // First entry: the string becomes just id@@name, with no separator.
        if (TextUtils.isEmpty(dataStr)) {
            String str = String.valueOf(categoryId) + "@@" + name;
            sp.edit().putString("cate_id", str).commit();
            return;
        }
        String[] data = dataStr.split("##");
        // split drops trailing empty strings, so a string such as "##" yields no parts and is
        // overwritten.
        if(data.length==0){
        	 String str = String.valueOf(categoryId) + "@@" + name;
             sp.edit().putString("cate_id", str).commit();
             return;
        }
        boolean flag = false;
        for (String str : data) {
            // startsWith is a cheap filter before the exact id compare.
            if (str.startsWith(String.valueOf(categoryId) + "@@")) {
                String[] array = str.split("@@");
                if (array.length > 1 && array[0].equals(String.valueOf(categoryId))) {
                    flag = true;
                    break;
                }
            }
        }
        // Only new ids are appended; an existing id keeps its old name. Example: "3@@Tea" plus id
        // 7 named "Fruit" becomes "3@@Tea##7@@Fruit". The id comes from the categoryId field, not
        // a parameter.
        if (!flag) {
            String str = dataStr + "##" + String.valueOf(categoryId) + "@@" + name;
            sp.edit().putString("cate_id", str).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        productStore = ProductCascadeCache.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getIntExtra("category_id", 0);
            titleNeedSave = intent.getBooleanExtra("title_need_save", false);
            // Example: category 12 gives the key "all-12".
            cacheKey = "all-" + categoryId;
            Log.d(ProductCategoryDetailActivity.class.getSimpleName(), "mKey: " + cacheKey);
            ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("category_name"));
        }

        initViews();
    }

    public void initViews() {
        pullListView = (PullToRefreshListView) findViewById(R.id.xlist);
        listView = (ListView) pullListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setDivider(null);
        addFooterSpacer();
        LayoutInflater _in = LayoutInflater.from(this);
        View header = _in.inflate(R.layout.search_box, listView, false);
        header.setOnClickListener(new ExitClickListener(this));
        listView.addHeaderView(header);
        findViewById(R.id.back).setOnClickListener(new FinishClickListener(this));
        // Counted in cascade rows: a page of 10 products makes 5 rows.
        listLoader = new PullListController<LinkedHashMap<String, Product>>(null, PullToRefreshBase.Mode.BOTH, 5);
        listLoader.attach(pullListView, loadCallback, findViewById(R.id.empty));

    }

    /**
     * Marks the search as opened from the product center, so GoodsSearchActivity searches shop 0.
     */
    protected void openSearch() {
        Intent it = new Intent(this, GoodsSearchActivity.class);
        it.putExtra("from_product_center", true);
        startActivity(it);
    }

}

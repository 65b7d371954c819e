/*
 * Searches products by keyword and shows the results in a fragment inside the container view.
 * onSearch sends a request only while searchStarted is false. It uses shop 0 when opened from the
 * product center and the located shop otherwise. showResults replaces any earlier result fragment
 * with a new one built from the service's products.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.os.Bundle;

import cn.norvevik.app.R;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.service.product.ProductSearchService;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;

/**
 * 商品搜索
 */
public class GoodsSearchActivity extends BaseGoodsSearchActivity {
    ProductSearchService searchService;
    boolean searchStarted;
    private int shopId;
    private GoodsSearchResultFragment resultFragment2;

    /**
     * Removes the previous result fragment first so only one is attached. commitAllowingStateLoss
     * lets this run even after state has been saved.
     */
    final void showResults() {
        hideResults();
        Bundle b = new Bundle();
        b.putBoolean("from_product_center", getIntent().getBooleanExtra("from_product_center", false));
        b.putParcelableArrayList("products", searchService.getProducts());
        resultFragment2 = new GoodsSearchResultFragment();
        resultFragment2.setArguments(b);
        fragmentManager.beginTransaction().add(R.id.container, resultFragment2).commitAllowingStateLoss();
    }

    private void hideResults() {
        if (resultFragment2 != null) {
            fragmentManager.beginTransaction().remove(resultFragment2).commitAllowingStateLoss();
            resultFragment2 = null;
        }
    }


    @Override
    protected void onSearch(String keyword) {
        // The flag is set before the request, so a repeated call while it is still true sends
        // nothing.
        if (!searchStarted) {
            searchStarted = true;
            if (searchService == null) {
                searchService = new ProductSearchService(this);
            }

            // The shop id read in onCreate is replaced here by the product-center choice.
            shopId = getIntent().getBooleanExtra("from_product_center", false) ? 0 : LocationHelper.getInstance(this).getShopId();
            searchService.searchProducts(shopId, keyword, 0, new NetworkErrorToastCallback(
                    new GoodsSearchCallback(this), this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shop_id", 0);
    }

    @Override
    protected int getSearchHintRes() {
        return R.string.product_search_hint;
    }

    @Override
    protected int getNoResultHintRes() {
        return R.string.no_match_product;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

	@Override
	public void onBackPressed() {
		// When both the result and history fragments are present, back hides the history fragment
		// instead of leaving.
		if (resultFragment2 != null && resultFragment != null ) {
			hideHistoryFragment();
		} else {
			super.onBackPressed();
		}
	}
}

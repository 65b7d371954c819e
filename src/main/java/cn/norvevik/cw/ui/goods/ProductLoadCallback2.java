/*
 * Handles the result of loading one product for GoodsDetailActivity. onFinish sends code 0 to
 * showProduct and any other code to showError. showProduct shows the no-data layout when the
 * product is null, has id 0 or has publish 0. Otherwise it builds a GoodsDetailFragment, caches
 * the product, swaps the fragment in and wires the favorite and comment helpers. Each failure path
 * sets activity.product to null, so later code sees no product.
 */
package cn.norvevik.cw.ui.goods;

import android.util.Log;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Shop;
import cn.norvevik.cw.service.EmptyCallback;
import cn.norvevik.cw.ui.comment.CommentButtonListener;
import cn.norvevik.cw.ui.favorite.FavoriteHandler;

import java.util.ArrayList;

class ProductLoadCallback2 extends EmptyCallback {
	final GoodsDetailActivity activity;
	
	ProductLoadCallback2(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the loaded product from the activity's productService; each of the three outcomes sets
	 * the layouts explicitly, so none depends on an earlier state.
	 */
	private void showProduct() {
		activity.product = activity.productService.getProduct();
		if (activity.product == null || activity.product.product_id == 0) {
			activity.findViewById(R.id.bad_net_layout).setVisibility(View.GONE);
			activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
			activity.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
			activity.product = null;
		}
		else if (activity.product.publish == 0) {
			// 商品已下架
			activity.findViewById(R.id.bad_net_layout).setVisibility(View.GONE);
			activity.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.bottom_bar).setVisibility(View.GONE);
			activity.product = null;
		}
		else {
			GoodsDetailFragment detailFragment = new GoodsDetailFragment();
			detailFragment.product = activity.product;
			// The "from_product_center" extra, default false, marks the fragment as spanning
			// several shops.
			detailFragment.isMultipleShop = activity.getIntent().getBooleanExtra("from_product_center", false);
			
			ArrayList<Shop> shops = activity.productService.getShops();
			
			// A null or empty shop list marks the product unbookable. This runs before
			// createCloseListener so that call gets the final flag. Nothing here sets bookable
			// back to true.
			if (shops == null || shops.size() == 0) {
				activity.bookable = false;
				Log.w("GoodsDetailActivity", "后台并未返回任何商品所属分店信息");
			}
			
			activity.createCloseListener(activity.bookable);			
			
			activity.shops = shops;
			Log.d("GoodsDetailActivity", "shopId#" + activity.shopId);
			// With no shop id, the fragment gets every shop; otherwise it gets only the first
			// shop, if there is one.
			if (activity.shopId == 0) {				
				detailFragment.shops = shops;				
			}
			else {
				if (shops != null && shops.size() > 0) {
					detailFragment.shop = shops.get(0);
				}
			}
				
			ProductCache.getInstance().saveToDefault(activity.product);
			android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
			// commitAllowingStateLoss does not throw if the callback arrives after the activity
			// saved its state. executePendingTransactions then runs the replace at once rather
			// than on a later pass.
			fm.beginTransaction()
			.replace(R.id.container, detailFragment)
			.commitAllowingStateLoss();
			fm.executePendingTransactions();
			
			// The helpers are rebuilt on each successful load, and PagePositionListener later
			// retargets these instances.
			activity.favoriteHelper = new FavoriteHandler(activity, R.id.favorite, 1);
			activity.commentHelper = new CommentButtonListener(activity, R.id.comment, 1);
			activity.favoriteHelper.updateButton(activity.product
							.product_id);
			activity.commentHelper.setCommentId(activity.product.product_id);
		}
	}

	@Override
	public void onFinish(int errorCode) {
		if (errorCode == 0) {
			showProduct();
		}
		else {
			showError(errorCode);
		}
	}
	
	public void showError(int errorCode) {
		switch (errorCode) {
			// Codes 1, 2 and 8 show the bad-network layout with a retry button; all other codes
			// show the no-data layout.
			case 1:
			case 2:
			case 8:
				activity.findViewById(R.id.bad_net_layout).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.no_data_layout).setVisibility(View.GONE);
				// The retry button reloads through activity.loadShopProduct; its result returns
				// through whatever callback that call uses.
				activity.findViewById(R.id.try_again).setOnClickListener(new RetryClickListener3(this));				
				break;
	
			default:
				activity.findViewById(R.id.bad_net_layout).setVisibility(View.GONE);
				activity.findViewById(R.id.no_data_layout).setVisibility(View.VISIBLE);
				break;
		}
		
		activity.product = null;
	}
}

/*
 * Shows hot-selling products in a vertical pager. They are fetched by type from HotListService, or
 * restored from saved state after recreation. The go-to-look button stays unclickable until
 * showProducts sets an adapter. It then opens the detail screen for the product at the current
 * position.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norvevik.component.BasePagerAdapter;
import cn.norvevik.component.VerticalViewPager;
import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.ProductHot;
import cn.norvevik.cw.service.product.HotListService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.DelegatingCallback;
import cn.norvevik.cw.ui.GuideOverlay;

import java.util.ArrayList;

/**
 * 显示爆款列表
 */
public class HotSaleActivity extends BaseActivity implements View.OnClickListener {
	private BasePagerAdapter adapter;
	
	/**
	 * 纵向滚动产品列表PagerView
	 */
	private VerticalViewPager pager;

	private Button goToLookButton;
	
	/**
	 * 当前显示的爆款商品位置
	 */
	int position;
	
	/**
	 * 爆款列表获取Service
	 */
	HotListService hotSaleService;
	ArrayList<ProductHot> products;
	
	/**
	 * Hot-list type from the launch intent, 0 when the extra is absent.
	 */
	private int type;

	public void loadHotSale() {
		hotSaleService.loadHotList(type, new DelegatingCallback(
				new HotSaleLoadCallback(this), this));
	}

	/**
	 * 显示产品列表到PagerView
	 */
	protected void showProducts() {
		// Missing or empty data leaves the pager without an adapter and the button unclickable.
		if (products == null || products.size() == 0) {
			return;
		}
		adapter = new HotSalePagerAdapter(this, HotSaleActivity.this.getSupportFragmentManager());
		pager.setAdapter(adapter);
		goToLookButton.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.go_to_look:
			Intent it = new Intent(this, GoodsDetailActivity.class);
			// Opens the detail screen in single-product mode with shop 0, marked as coming from
			// the product center.
			it.putExtra("product_id", products.get(position).id);
			it.putExtra("from_product_center", true);
			it.putExtra("shop_id", 0);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotsale);
		Intent it = getIntent();
		if (it != null) {
			type = it.getIntExtra("type", 0);
		}
		((TextView) findViewById(R.id.title))
				.setText(R.string.product_hotsale_title);
		goToLookButton = (Button) findViewById(R.id.go_to_look);
		// Unclickable until data is shown, so products.get(position) cannot run on a missing list.
		goToLookButton.setClickable(false);
		pager = (VerticalViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new HotSaleTabCallback(this));
		// After recreation with a saved list, products and position come from the saved state
		// and no request is made.
		if (savedInstanceState != null
				&& savedInstanceState.getParcelableArrayList("products") != null) {
			position = savedInstanceState.getInt("position");
			products = savedInstanceState
					.getParcelableArrayList("products");
			showProducts();
			pager.setCurrentItem(position);
		} else {
			hotSaleService = new HotListService(this);
			loadHotSale();
		}
		 new GuideOverlay(this).showGuideOnce(null,
		 R.drawable.director_hotsale, 2);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		// Position and list are saved together; a null list makes onCreate request the data again.
		outState.putParcelableArrayList("products", products);
	}
}

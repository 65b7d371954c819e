/*
 * Sticky-header adapter for the products that ProductCache holds under key. Position 0 is a
 * divider row under a search box header, and positions 1..n map to products 0..n-1 under a header
 * showing the grid fragment's city name. Tapping a product opens GoodsDetailActivity with the
 * product's index and the cache key, so the detail screen reads the same cached list. Prices are
 * filled in only when the grid fragment reports the same city.
 */
package cn.norvevik.cw.ui.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.util.PriceFormatter;

public class GoodsListAdapter extends StickyProductAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * The list whose item clicks this adapter handles, and whose Context is used to start the
	 * detail screen.
	 */
	private ListView listView2;
	final GoodsGridFragment gridFragment;

	GoodsListAdapter(GoodsGridFragment gridFragment, Context context, String key,
			ListView listView) {
		super(key, listView);
		this.gridFragment = gridFragment;
		initViews(context, listView);
	}

	private void initViews(Context context, ListView listView2) {
		inflater = LayoutInflater.from(context);
		// Loading waits 10 ms, and the white commodity drawable fills both the loading and
		// empty-URI cases.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).delayBeforeLoading(10).showStubImage(R.drawable.commodity_white_default).showImageForEmptyUri(R.drawable.commodity_white_default).build();
		this.listView2 = listView2;
		// With a null list, no click handling is attached.
		if (listView2 != null) {
			listView2.setOnItemClickListener(this);
		}
	}

	@Override
	public long getHeaderId(int position) {
		// There are only two header ids: 0 for the first position and 1 for every other position.
		return getSectionForPosition(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new header view is inflated on every call, and convertView is never reused.
		if (position == 0) {
			view = inflater.inflate(R.layout.search_box, parent, false);
			view.setOnClickListener(new SearchBoxClickListener(this));
		} else {
			view = inflater.inflate(R.layout.sticky_category, parent, false);
			((TextView) view.findViewById(R.id.title)).setText(gridFragment
					.getCityName());
		}

		return view;
	}

	@Override
	public int getCount() {

		// One extra row is counted for the leading divider; for example, 3 products give 4 rows.
		// An empty cache gives 0, so the divider disappears too.
		int count = ProductCache.getInstance().selectProducts(key).size();
		return count > 0 ? count + 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// The index is shifted by one to skip the divider, so position 0 must never reach this
		// method.
		return ProductCache.getInstance().selectProducts(key)
				.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPositionForSection(int section) {
		return section;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Section 0 is the search row and section 1 is every product, matching the order of
		// getSections.
		return position == 0 ? 0 : 1;
	}

	@Override
	public Object[] getSections() {
		return new String[] { "search", "category" };
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (position == 0) { // Space
			view = inflater.inflate(R.layout.divider, parent, false);
		} else {
			// A fresh row is inflated for every product, with no view recycling.
			view = inflater.inflate(R.layout.adapter_list, parent, false);
			Product product = (Product) getItem(position);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(product.image, imageView, imageOptions);

			((TextView) view.findViewById(R.id.title)).setText(product.content);
			
			// This only writes a log line and has no effect on the row.
			Log.w("优惠券", product.share_gift == 1 ? "分享可以获得优惠券" : "-----------------");
			
			//只有相同城市的商品才显示价格
			if (gridFragment.isSameCity()) {
				TextView currentPriceView = (TextView) view
						.findViewById(R.id.price);
				TextView oldPriceView = (TextView) view
						.findViewById(R.id.market);
				// A nonzero price is shown as current, with market_price struck through as the old
				// price; the old price is hidden when market_price is 0. A zero price shows
				// market_price as current, hides it if it is also 0, and always hides the old
				// view.
				currentPriceView.setVisibility(View.VISIBLE);
				oldPriceView.setVisibility(View.VISIBLE);
				if (product.price != 0) {
					currentPriceView.setText("￥"+PriceFormatter.format("0.00", product.price));
					oldPriceView.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG
									| Paint.ANTI_ALIAS_FLAG);
					
					oldPriceView.setText("￥"+PriceFormatter.format("0.00", product.market_price));
					if(product.market_price == 0){
						
						oldPriceView.setVisibility(View.GONE);
					}
				} else {
					currentPriceView.setText("￥"+PriceFormatter.format("0.00", product.market_price));
					if(product.market_price == 0){
						
						currentPriceView.setVisibility(View.GONE);
					}
					oldPriceView.setVisibility(View.GONE);
				}
			}

			((TextView) view.findViewById(R.id.like_num)).setText(product.like_sum
					+ "");
			((TextView) view.findViewById(R.id.label)).setText(product.name);

		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The divider row does not respond to taps.
		if (position == 0) { // Space
			return;
		}
		Product product = (Product) parent.getItemAtPosition(position);
		Intent intent = new Intent(listView2.getContext(), GoodsDetailActivity.class);
		// The index is found with indexOf, which compares by equals; together with the key it lets
		// the detail screen locate the product, and it is -1 if the product is missing from the
		// cache.
		int productPosition = ProductCache.getInstance()
				.selectProducts(key).indexOf(product);
	
		intent.putExtra("product_position", productPosition);
		intent.putExtra("product_list_key",key);
		
		// The context must be an Activity, because the cast below uses it to set the transition
		// animation.
		listView2.getContext().startActivity(intent);
		((Activity)listView2.getContext()).overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
	}

}

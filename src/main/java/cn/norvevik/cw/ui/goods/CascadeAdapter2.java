/*
 * Feeds a sticky-header product list from the ProductCache cascade stored under a key. Position 0
 * is a divider row under a search-box header, and each later position is one cascade row. Each
 * row's map holds either a single "big" product or a "left" product and an optional "right" one.
 * Every row is inflated fresh, sized from the screen width by layoutRow, then filled by
 * bindProduct. bindProduct loads the image, shows a price only when the owning CascadeFragment
 * reports the same city, and attaches a ProductClickListener. Positions split into section 0
 * (position 0) and section 1 (all others), which also serve as header ids.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.LinkedHashMap;

public class CascadeAdapter2 extends StickyProductAdapter {
	private LayoutInflater inflater;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private com.nostra13.universalimageloader.core.DisplayImageOptions bannerOptions;
	/**
	 * Image height as a fraction of its width, applied to both the full-width banner and the
	 * half-width product cells.
	 */
	private float heightRatio = 0.75f;
	private int screenWidth;
	/**
	 * 22sp in pixels for the current display, so it follows the user's font scale; resizeCell adds
	 * two of these below each image for the text lines.
	 */
	private int labelHeight;
	private int halfPadding;
	/**
	 * Package-visible so ProductClickListener can look up the flat product list cached under the
	 * same key.
	 */
	String listKey;
	/**
	 * Kept so ProductClickListener can reach a Context through the list view.
	 */
	protected ListView listView3;
	final CascadeFragment outer;
	
	CascadeAdapter2(CascadeFragment outer, Context context, String key, ListView listView) {
		super(key, listView);
		this.outer = outer;
		listKey = key;
		inflater = LayoutInflater.from(context);
		// Product images show the white commodity placeholder while loading and for an empty URI,
		// and are cached both in memory and on disc.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).showStubImage(R.drawable.commodity_white_default).showImageForEmptyUri(R.drawable.commodity_white_default).build();
		// Banner options copy the product options and only swap both placeholders for the banner
		// one.
		bannerOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cloneFrom(imageOptions).showImageForEmptyUri(R.drawable.banner_white_default).showStubImage(R.drawable.banner_white_default).build();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		labelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
		    metrics);
		halfPadding = (int) context.getResources().getDimension(R.dimen.half_padding);
		listView3 = listView;
	}

	/**
	 * Sizes all three cells of a row, including the one getView will hide, so whichever is shown
	 * already has its size. Example: with screenWidth 1080 and halfPadding 10, the banner image is
	 * 1060x795 and each small image is (1080-30)/2 = 525 wide and 393 tall (393.75 truncated).
	 */
	private void layoutRow(View row) {
		View topRow = row.findViewById(R.id.big_layout);
		View bottomLeftLayout = row.findViewById(R.id.left);
		View bottomRightLayout = row.findViewById(R.id.right);

		ImageView topRowImage = (ImageView) topRow.findViewById(R.id.image);
		ImageView bottomLeft = (ImageView) bottomLeftLayout.findViewById(R.id.image);
		ImageView bottomRight = (ImageView) bottomRightLayout.findViewById(R.id.image);

		// The banner spans the screen minus one half padding on each side.
		int bannerWidth = screenWidth - halfPadding * 2;
		int bannerHeight = (int) (bannerWidth * heightRatio);
		resizeCell(topRow, topRowImage, bannerWidth, bannerHeight);

		// Two cells share the width left after three gaps: the left edge, the middle and the right
		// edge.
		int productWidth = (screenWidth - halfPadding * 3) / 2;
		int productHeight = (int) (productWidth * heightRatio);
		resizeCell(bottomLeftLayout, bottomLeft, productWidth, productHeight);
		resizeCell(bottomRightLayout, bottomRight, productWidth, productHeight);
	}

	@SuppressWarnings("deprecation")
	private void resizeCell(View cell, ImageView imageView, int width, int height) {
		ViewGroup.LayoutParams lp = cell.getLayoutParams();
		lp.width = width;
		// The cell is the image plus two label heights; at a scaled density of 3, labelHeight is
		// 66, so a 393-pixel image gives a 525x525 cell.
		lp.height = (labelHeight * 2) + height;
		cell.setLayoutParams(lp);
		ViewGroup.LayoutParams imageLp = imageView.getLayoutParams();
		imageLp.width = width;
		imageLp.height = height;
		imageView.setLayoutParams(imageLp);
	}

	private void bindProduct(View productLayout, Product product, boolean isTopRow) {
		ImageView image = (ImageView) productLayout.findViewById(R.id.image);
		// The top row takes the banner placeholder, the half-width cells take the product
		// placeholder.
		if (isTopRow) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(product.image, image, bannerOptions);
		}
		else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(product.image, image, imageOptions);
		}
		
		TextView price = (TextView) productLayout.findViewById(R.id.price);		
		
		// Outside the same city, the price label is always hidden.
		if (outer.isSameCity()) {
			// A price of exactly 0.0 falls back to market_price. When both are 0.0, the label is
			// hidden instead of showing a zero amount.
			if (product.price == 0.0) {
				price.setText("￥" + PriceFormatter.format("0.00", product.market_price));
			}
			else {
				price.setText("￥" + PriceFormatter.format("0.00", product.price));
			}
			if (product.price == 0.0 && product.market_price == 0.0) {
				price.setVisibility(View.GONE);
			}
			else {
				price.setVisibility(View.VISIBLE);
			}
		}
		else {
			price.setVisibility(View.GONE);
		}
		
		TextView name = (TextView) productLayout.findViewById(R.id.label);
		name.setText(product.name);
		// A new listener is made on every bind, so each cell carries its own product.
		productLayout.setOnClickListener(new ProductClickListener(this, product));
	}

	@SuppressWarnings("unchecked")
	@Override
	public long getHeaderId(int position) {
		// Header ids equal sections, so the list shows two distinct headers: one for position 0
		// and one shared by every product row.
		return getSectionForPosition(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The search box header opens search on click. Every other position gets a category header
		// titled with the fragment's city name. convertView is never reused here.
		if (position == 0) {
			convertView = inflater.inflate(R.layout.search_box, parent, false);
			convertView.setOnClickListener(new SearchBoxClickListener2(this));
		}
		else {
			convertView = inflater.inflate(R.layout.sticky_category, parent, false);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			title.setText(outer.getCityName());
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Cached rows plus one leading divider. With no cached rows, the count stays 0, so neither
		// the divider nor any header appears.
		int count = ProductCache.getInstance().getCascade(listKey).size();
		if (count > 0) {
			count++;
		}
		return count;	
	}

	@Override
	public Object getItem(int position) {
		// Shifted by one because position 0 is the divider, not a cached row.
		return ProductCache.getInstance().getCascade(listKey).get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getPositionForSection(int section) {
		// Sections map straight to positions: section 0 to the divider, section 1 to the first
		// product row.
		return section;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getSectionForPosition(int position) {
		if (position == 0) {
			return 0;
		}
		else {
			return 1;
		}
	}

	@Override
	public Object[] getSections() {
		// Labels line up with section indices 0 and 1 from getSectionForPosition.
		return new String[] {
		    "search", "category", };
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 0 is only a divider; like every row, it is inflated anew on each call.
		if (position == 0) {
			return inflater.inflate(R.layout.divider, parent, false);
		}
		else {
			convertView = inflater.inflate(R.layout.adapter_cascade, parent, false);
			layoutRow(convertView);

			LinkedHashMap<String, Product> p = (LinkedHashMap<String, Product>) getItem(position);
			View smallLayout = convertView.findViewById(R.id.small_layout);
			View bigLayout = convertView.findViewById(R.id.big_layout);
			// A "big" entry takes the whole row and hides the pair layout.
			if (p.containsKey("big")) {
				smallLayout.setVisibility(View.GONE);
				bigLayout.setVisibility(View.VISIBLE);
				bindProduct(bigLayout, p.get("big"), true);
			}
			else {
				smallLayout.setVisibility(View.VISIBLE);
				bigLayout.setVisibility(View.GONE);				
				View leftSmallLayout = smallLayout.findViewById(R.id.left);
				View rightSmallLayout = smallLayout.findViewById(R.id.right);
				bindProduct(leftSmallLayout, p.get("left"), false);
				// Without a "right" entry, the right cell is hidden and the left cell keeps its
				// half width.
				if (p.containsKey("right")) {
					rightSmallLayout.setVisibility(View.VISIBLE);
					bindProduct(rightSmallLayout, p.get("right"), false);
				}
				else {
					rightSmallLayout.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
}

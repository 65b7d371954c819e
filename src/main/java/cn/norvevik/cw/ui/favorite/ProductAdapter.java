/*
 * Builds the rows of the liked-goods list. Each row shows the product image, trimmed name,
 * optional description and a like button. The button is bound through the shared FavoriteHandler,
 * so its icon and taps follow the handler's liked ids.
 */
package cn.norvevik.cw.ui.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends ArrayAdapter<Product> {
	private LayoutInflater inflater;
	private DisplayImageOptions defaultOptions;
	FavoriteHandler favoriteHandler;
	
	public ProductAdapter(Context context, List<Product> items, FavoriteHandler helper) {
		super(context, 0, items);
		this.inflater = LayoutInflater.from(context);
		this.favoriteHandler = helper;
		// Images are cached in memory and on disk. product_default stands in while loading and for
		// an empty URI. Loading is delayed 10 ms and corners are rounded with a radius of 280.
		defaultOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().showStubImage(R.drawable.product_default)
								.showImageForEmptyUri(R.drawable.product_default).delayBeforeLoading(10)
								.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280))
								.build();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Only inflates when no recycled row is given; the looked-up subviews are kept in a
		// GoodsViewHolder tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.goods_item, parent, false);
			GoodsViewHolder holder = new GoodsViewHolder();
			holder.logo = (ImageView) view.findViewById(R.id.goods_logo);
			holder.content = (TextView) view.findViewById(R.id.goods_content);
			holder.model = (TextView) view.findViewById(R.id.product_model);
			holder.praiseButton = (ImageButton) view.findViewById(R.id.goods_praise);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		Product item = getItem(position);
		GoodsViewHolder holder = (GoodsViewHolder)view.getTag();
		ImageView photo = holder.logo;
		ImageLoader.getInstance().displayImage(item.image, photo, defaultOptions);
		// name is trimmed, so it must not be null.
		holder.model.setText(item.name.trim());
		// Setting an empty string stops a recycled row from keeping the previous product's
		// description.
		if (TextUtils.isEmpty(item.content)) {
			holder.content.setText("");
		} else {
			holder.content.setText(item.content);
		}
		// Called on each bind because recycled rows change products; bindButton resets the
		// button's tag, listener and icon for this product.
		favoriteHandler.bindButton(item.product_id, holder.praiseButton);
		return view;
	}
}

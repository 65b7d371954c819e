/*
 * Renders search results as rows, reading products from ProductCache under the owning fragment's
 * key on every call, so getCount and getItem follow whatever list the cache holds for that key.
 * Prices appear only when the located city equals the selected city, which is checked once at
 * construction. Images load through Universal Image Loader with memory and disk caching and
 * rounded corners.
 */
package cn.norvevik.cw.ui.goods;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Product;
import cn.norvevik.cw.lbs.LocationHelper;
import cn.norvevik.cw.util.PriceFormatter;

public class ProductListAdapter extends BaseAdapter{

    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private LayoutInflater inflater;

    /**
     * Fixed at construction; when false, the price views are left as the layout defines them.
     */
    private boolean showPrice;

    private void initResources(Context context) {
        inflater = LayoutInflater.from(context);

        LocationHelper locationHelper = LocationHelper
                .getInstance(context);
        showPrice = locationHelper.getLocationCity()
                .equals(locationHelper.getCity());

        // 图片的装载
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().delayBeforeLoading(10)
                .showStubImage(R.drawable.commodity_white_default)
                .showImageForEmptyUri(R.drawable.commodity_white_default)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).resetViewBeforeLoading().build();
    }

    ProductListAdapter(GoodsSearchResultFragment fragment, Context context, String key) {
        this.fragment = fragment;
        initResources(context);
    }

    final GoodsSearchResultFragment fragment;

    @Override
    public int getCount() {
        // Count is read from the cache each time, so appends or replacements under the key show up
        // after notifyDataSetChanged.
        int count = ProductCache.getInstance().selectProducts(fragment.key)
                .size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = ProductCache.getInstance().selectProducts(fragment.key)
                .get(position);
        return object;
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every view set below must be reset per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_list, parent, false);
        }
        Product product = (Product)getItem(position);

        ImageView image = (ImageView)convertView.findViewById(R.id.image);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(product.image, image, imageOptions);
        TextView title = (TextView)convertView.findViewById(R.id.title);
        title.setText(product.content);
        TextView price, market;
        if (showPrice) {
            price = (TextView) convertView.findViewById(R.id.price);
            market = (TextView) convertView.findViewById(R.id.market);
            // Both views are made visible first because a recycled row may have had them hidden.
            price.setVisibility(View.VISIBLE);
            market.setVisibility(View.VISIBLE);
            // A non-zero price shows it with the market price struck through, hiding the market
            // view when that is 0. A zero price shows the market price in the price view and hides
            // the market view; with both at 0 both are hidden.
            if (product.price != 0) {
                price.setText("￥" + PriceFormatter.format("0.00", product.price));
                market.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                market.setText("￥"
                        + PriceFormatter.format("0.00", product.market_price));
                if (product.market_price == 0) {
                    market.setVisibility(View.GONE);
                }
            } else {
                price.setText("￥"
                        + PriceFormatter.format("0.00", product.market_price));
                if (product.market_price == 0) {
                    price.setVisibility(View.GONE);
                }
                market.setVisibility(View.GONE);

            }
        }

        TextView likeNum = (TextView) convertView.findViewById(R.id.like_num);
        // Appending "" turns the count into text; passing the int directly would be taken as a
        // string resource id.
        likeNum.setText(product.like_sum + "");
        TextView label = (TextView)convertView.findViewById(R.id.label);
        label.setText(product.name);
        return convertView;
    }


}

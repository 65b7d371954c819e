/*
 * Renders orders as list rows showing the first product's image and content, plus the paid amount.
 * Rows are reused through an OrderViewHolder kept as the view tag. Images come from the shared
 * Universal Image Loader with memory and disk caching, a default placeholder and rounded corners.
 * An order with no products shows no image and empty content.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.List;

/**
 * 订单适配器
 *
 */
public class OrderAdapter extends ArrayAdapter<Order> {

    private LayoutInflater inflater;

    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public OrderAdapter(Context context, List<Order> data) {
        super(context, 0, data);
        inflater = LayoutInflater.from(context);
        // The placeholder is shown while an image loads and for an empty image URI. Loading starts
        // after a 10 ms delay, and RoundedBitmapDisplayer rounds the corners with 280 as its pixel
        // radius.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showStubImage(R.drawable.product_default)
                .showImageForEmptyUri(R.drawable.product_default).delayBeforeLoading(10)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(280)).build();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.my_cancel_order_item,
                    parent, false);
            OrderViewHolder viewHolder = new OrderViewHolder();
            viewHolder.image = (ImageView) contentView.findViewById(R.id.image);
            viewHolder.content = (TextView) contentView.findViewById(R.id.product_content);
            viewHolder.payMoney = (TextView) contentView.findViewById(R.id.pay_money);
            contentView.setTag(viewHolder);
        }
        Order order = getItem(position);
        OrderViewHolder viewHolder = (OrderViewHolder) contentView.getTag();
        ImageView image = viewHolder.image;
        if (order.products != null && order.products.size() > 0) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(order.products.get(0).image, image, displayOptions);
            viewHolder.content.setText(order.products.get(0).content);
        } else {
            // Both fields must be cleared, because a recycled row may still show another order's
            // product.
            image.setImageBitmap(null);
            viewHolder.content.setText("");
        }
        // pay_money goes through Double.valueOf and is formatted by PriceFormatter with the
        // pattern 0.00, after a ￥ sign.
        viewHolder.payMoney.setText("￥" + PriceFormatter.format("0.00", Double.valueOf(order.pay_money)));
        return contentView;
    }
}

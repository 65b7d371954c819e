package cn.norvevik.cw.ui.booking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Order;
import cn.norvevik.cw.service.member2.CancelOrderService;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.cw.util.PriceFormatter;

import java.util.ArrayList;

/**
 * The all-orders list: each row shows the first product's picture and text, the order time and
 * the amount, with a button that cancels the order after a confirmation.
 */
public class MyAllOrderListAdapter extends ArrayAdapter<Order> {

    final Context context;

    final int memberId;

    final CancelOrderService orderStore;

    private final LayoutInflater inflater;

    private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public MyAllOrderListAdapter(Context context, ArrayList<Order> orders) {
        super(context, 0, orders);
        this.context = context;
        memberId = UserPrefs.getInstance(context).getId();
        orderStore = new CancelOrderService(context);
        inflater = LayoutInflater.from(context);
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .showStubImage(R.drawable.product_default)
                .showImageForEmptyUri(R.drawable.product_default).build();
    }

    void setDialogWidth(WindowManager.LayoutParams params) {
        PriceFormatter.adjustWindow((Activity) context, params);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_all_order_item, parent, false);
            OrderViewHolder2 holder = new OrderViewHolder2();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.titleText = (TextView) convertView.findViewById(R.id.product_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.statusText = (TextView) convertView.findViewById(R.id.pay_money);
            holder.imageButton = (ImageButton) convertView.findViewById(R.id.cancel);
            convertView.setTag(holder);
        }
        OrderViewHolder2 holder = (OrderViewHolder2) convertView.getTag();
        Order order = getItem(position);
        if (order.products != null && order.products.size() > 0) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(order.products.get(0).image, holder.image, displayOptions);
            holder.titleText.setText(order.products.get(0).content);
        } else {
            holder.image.setImageBitmap(null);
            holder.titleText.setText("");
        }
        holder.timeText.setText(PriceFormatter.formatDate(order.reserve_time, true));
        holder.statusText.setText("￥" + PriceFormatter.format("0.00", order.pay_money));
        holder.imageButton.setOnClickListener(new OrderCancelClickListener(this, order));
        return convertView;
    }
}

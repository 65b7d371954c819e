/*
 * Caches one order row's image, content and amount views for OrderAdapter.
 */
package cn.norvevik.cw.ui.booking;

import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder {
    ImageView image;

    TextView content;

    TextView payMoney;
}

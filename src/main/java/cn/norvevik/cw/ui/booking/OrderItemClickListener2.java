/*
 * Opens OrderDetailActivity for a tapped all-orders row, passing the order and its row index.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.cw.db.entity.Order;

/*+*
 * 全部订单列表点击事件
 *
 */
class OrderItemClickListener2 implements AdapterView.OnItemClickListener {

    final AllOrderFragment fragment;

    OrderItemClickListener2(AllOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Order order = (Order) parent.getItemAtPosition(position);
        // A null item comes from a row with no data, such as the footer spacer, and such a tap is
        // ignored.
        if (order == null) {
            return;
        }
        Intent intent = new Intent(this.fragment.getActivity(), OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        // Subtracting one turns the ListView row position into the index of the order among the
        // list items, allowing for one row ahead of them.
        bundle.putInt("order_position", position - 1);
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}

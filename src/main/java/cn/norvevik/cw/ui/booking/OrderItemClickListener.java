/*
 * Opens OrderDetailActivity for a tapped order, passing the order in a Bundle as a Serializable
 * extra named order. The activity is started through the fragment.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.norvevik.cw.db.entity.Order;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final CancelOrderFragment activity;

    OrderItemClickListener(CancelOrderFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Order order = (Order) parent.getItemAtPosition(position);
        // A position whose item is null opens nothing.
        if (order == null) {
            return;
        }
        Intent intent = new Intent(activity.getActivity(),
                OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}

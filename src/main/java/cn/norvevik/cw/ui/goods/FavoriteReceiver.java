/*
 * Keeps a HotSaleItemFragment's like count current when a favourite broadcast names that
 * fragment's product.
 */
package cn.norvevik.cw.ui.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvevik.cw.db.entity.ProductHot;

class FavoriteReceiver extends BroadcastReceiver {

    final HotSaleItemFragment fragment;

    FavoriteReceiver(HotSaleItemFragment hotSaleItemFragment) {
        fragment = hotSaleItemFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing increment adds 0, and a missing id becomes -1. For example, with like_sum 10
        // and increment 1, the view shows 11.
        int id = intent.getIntExtra("id", -1);
        int increment = intent.getIntExtra("increment", 0);
        if (fragment.product != null && fragment.product.id == id) {
            ProductHot product = fragment.product;
            product.like_sum += increment;
            fragment.likeCountView.setText(fragment.product.like_sum + "");
        }
    }
}

/*
 * Resets the promotion list controller whenever a broadcast arrives; PromotionListFragment
 * registers it for its local location action.
 */
package cn.norvevik.cw.ui.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {
    final PromotionListFragment fragment;

    LocationReceiver(PromotionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.listHelper.reset();
    }
}

/*
 * Click handler holding one phone string; each click passes it with the activity to
 * ContactActions.dial.
 */
package cn.norvevik.cw.ui.store;

import android.view.View;

import cn.norvevik.cw.util.ContactActions;

class PhoneClickListener implements View.OnClickListener {

    final NearbyShopActivity activity;
    private final String phone;

    PhoneClickListener(NearbyShopActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        ContactActions.dial(activity, phone);
    }
}

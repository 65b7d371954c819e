/*
 * Makes the shop-closed panel's switch button act like the fragment's location button, reusing its
 * city-picker logic, by performing a click on that button.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

import cn.norvevik.app.R;

class LocationClickDelegate implements android.view.View.OnClickListener {

    final GoodsFragment fragment;

    LocationClickDelegate(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getView().findViewById(R.id.location).performClick();
    }
}

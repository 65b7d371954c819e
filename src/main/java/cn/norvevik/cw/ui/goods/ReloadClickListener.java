/*
 * Makes the try-again button reload the fragment's current category, forcing the request and
 * showing status.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {

    final GoodsFragment fragment;

    ReloadClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectCity(fragment.category, true, true);
    }
}

/*
 * Records the selected page index in HotSaleActivity's position field each time the pager changes
 * page.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.component.SimplePageChangeListener;

class HotSaleTabCallback extends SimplePageChangeListener {

    final HotSaleActivity activity;

    HotSaleTabCallback(HotSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
    }
}

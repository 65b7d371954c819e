/*
 * Supplies one HotSaleItemFragment for each entry in the activity's products list, passing the
 * item, its index and the total count through fields.
 */
package cn.norvevik.cw.ui.goods;

import android.support.v4.app.Fragment;

import cn.norvevik.component.FragmentSwitcherAdapter;
import cn.norvevik.cw.db.entity.ProductHot;

class HotSalePagerAdapter extends FragmentSwitcherAdapter {

    final HotSaleActivity activity;

    public HotSalePagerAdapter(HotSaleActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The values go into plain fields, and the fragment itself saves and restores them across
        // recreation.
        HotSaleItemFragment fragment = new HotSaleItemFragment();
        fragment.count = getCount();
        fragment.position = position;
        // Each entry must be a ProductHot for this cast to succeed.
        fragment.product = (ProductHot) this.activity.products.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null products list gives an empty pager.
        return activity.products == null ? 0 : activity.products.size();
    }
}

/*
 * Calls openSearch on the adapter's GoodsGridFragment when the search box header is tapped.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

/**
 * 搜索栏点击
 * 
 */
class SearchBoxClickListener implements View.OnClickListener {

    final GoodsListAdapter adapter;

    SearchBoxClickListener(GoodsListAdapter goodsListAdapter) {
        adapter = goodsListAdapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.gridFragment.openSearch();
    }
}

/*
 * A click on the search-box header is forwarded to the adapter's owning fragment, which opens
 * search.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;

class SearchBoxClickListener2 implements View.OnClickListener {

	final CascadeAdapter2 owner;
	
	SearchBoxClickListener2(CascadeAdapter2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.outer.openSearch();
	}

}

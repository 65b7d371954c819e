/*
 * When a list request finishes, passes the products held by GoodsFragment's LikesService to the
 * controller, using onFinish's argument as the page size.
 */
package cn.norvevik.cw.ui.favorite;

import cn.norvevik.cw.service.EmptyCallback;

class GoodsRequestListener extends EmptyCallback {

	final GoodsFragment goodsFragment;
	
	GoodsRequestListener(GoodsFragment fragment) {
		this.goodsFragment = fragment;
	}
	
	@Override
	public void onFinish(int pageSize) {
		goodsFragment.loader.setData(goodsFragment.goodsService.getProducts(), pageSize);
	}
}

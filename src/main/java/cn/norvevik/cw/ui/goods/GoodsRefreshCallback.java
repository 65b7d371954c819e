/*
 * Copies the guess-like promotions into the host fragment once loading finishes, and redraws that
 * section only while it is loading or in error.
 */
package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.service.EmptyCallback;

class GoodsRefreshCallback extends EmptyCallback {

	final GoodsDetailFragment host;

	GoodsRefreshCallback(GoodsDetailFragment host) {
		this.host = host;
	}

	@Override
	public void onFinish(int serviceId) {
		host.guessLikes = host.guessLikeService.getPromotions();
		if (host.isGuessLikeLoading() || host.hasGuessLikeError()) {
			host.updateGuessLikeView();
		}
	}
}

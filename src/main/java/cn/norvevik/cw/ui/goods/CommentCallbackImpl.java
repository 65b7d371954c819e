package cn.norvevik.cw.ui.goods;

import cn.norvevik.cw.service.EmptyCallback;

final class CommentCallbackImpl extends EmptyCallback {
	
	final GoodsDetailFragment fragment;
	
	CommentCallbackImpl(GoodsDetailFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Refreshes only on code 0 while fragment.isResumed() holds. Other results are dropped.
	 */
	@Override
	public void onFinish(int code) {
		if (fragment.isResumed() && code == 0) {
			fragment.refreshComments();
		}
	}

}

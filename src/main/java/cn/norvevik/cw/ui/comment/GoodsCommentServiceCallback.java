/*
 * When a comment request finishes, hands the service's product comments and the status code to the
 * fragment's controller. It reads fragment.commentService, which the load methods create before
 * they send any request.
 */
package cn.norvevik.cw.ui.comment;

import cn.norvevik.cw.service.EmptyCallback;

/**
 * 获取会员评论列表回调函数
 */
class GoodsCommentServiceCallback extends EmptyCallback {

	final GoodsCommentFragment fragment;

	GoodsCommentServiceCallback(GoodsCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFinish(int status) {
		fragment.pager.setData(
				fragment.commentService.getProductComment(), status);
		return;
	}
}

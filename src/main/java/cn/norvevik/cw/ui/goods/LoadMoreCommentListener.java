/*
 * Asks for the next comment page when the footer is tapped, clearing the footer's listener until
 * refreshComments restores it, and shows the loading text.
 */
package cn.norvevik.cw.ui.goods;

import android.view.View;
import android.widget.TextView;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Comment;

final class LoadMoreCommentListener implements View.OnClickListener {
	
	final GoodsDetailFragment fragment;
	
	LoadMoreCommentListener(GoodsDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.commentFooter.setOnClickListener(null);

		// 拼装上一条数据的时间戳
		Comment current = fragment.comments.get(fragment.comments.size() - 2);
		// Index size()-2 skips the trailing id -1 entry; this comment's created time is sent as
		// the paging point.
		int timestamp = current.created;

		fragment.commentService.loadComments(1, fragment.product.product_id, timestamp, fragment.commentCallback);

		TextView stateView = (TextView) fragment.commentFooter.findViewById(R.id.state);
		stateView.setText(R.string.comment_loading);
	}

}

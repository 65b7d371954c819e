/*
 * Requests the next page of comments when the load-more footer is tapped.
 */
package cn.norvevik.cw.ui.news;

import android.view.View;
import android.widget.TextView;

import cn.norvevik.app.R;

class LoadMoreClickListener implements View.OnClickListener {
	final NewsDetailFragment fragment;
	LoadMoreClickListener(NewsDetailFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		// 加载更多
		fragment.footerView.setOnClickListener(null);
		// The footer's listener was just removed so repeated taps cannot start parallel loads
		// before updateLoadMoreFooter reattaches it. The created time of the last comment serves
		// as the paging cursor; the footer is clickable only when at least 20 comments are loaded,
		// so the list is not empty.
		int seq = fragment.comments.get(fragment.comments.size()-1).created;
		fragment.commentService.loadComments(2, fragment.news.id, seq, fragment.commentCallback);
		((TextView)fragment.footerView.findViewById(R.id.state)).setText(R.string.comment_loading);
	}
}

/*
 * Orders News2 entries by comment_created, smaller value first; NewsCommentFragment wraps it in
 * Collections.reverseOrder so that larger values lead the list.
 */
package cn.norvevik.cw.ui.comment;

import cn.norvevik.cw.db.entity.News2;

import java.util.Comparator;

class NewsCommentComparator implements Comparator<News2> {

	final NewsCommentFragment fragment;
	
	NewsCommentComparator(NewsCommentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public int compare(News2 lhs, News2 rhs) {
		return compareComments(lhs, rhs);
	}

	public int compareComments(News2 lhs, News2 rhs) {
		return lhs.comment_created - rhs.comment_created;
	}

}

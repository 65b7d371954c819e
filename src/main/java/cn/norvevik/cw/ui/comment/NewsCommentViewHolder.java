/*
 * Holds the five views of one news_comment_item row; NewsCommentAdapter stores it as the row's tag
 * so recycled rows skip the lookups.
 */
package cn.norvevik.cw.ui.comment;

import android.widget.ImageView;
import android.widget.TextView;

class NewsCommentViewHolder {
	
	ImageView imageView;
	TextView timeView;
	TextView commentView;
	TextView titleView;
	TextView contentView;
}

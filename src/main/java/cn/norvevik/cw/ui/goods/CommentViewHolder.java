/*
 * Holds the four view references of one comment row, plus the fragment that owns it.
 */
package cn.norvevik.cw.ui.goods;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
	ImageView portrait;
	TextView name;
	TextView time;
	TextView content;
	
	final GoodsDetailFragment host;
	CommentViewHolder(GoodsDetailFragment host){
		this.host = host;
	}
	
}

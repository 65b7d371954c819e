/*
 * Holds one comment row's child views, cached in the row's tag.
 */
package cn.norvevik.cw.ui.comment;

import android.widget.ImageView;
import android.widget.TextView;

class CommentViewHolder {
    ImageView image;

    TextView time;

    TextView content;

    TextView productContent;
}

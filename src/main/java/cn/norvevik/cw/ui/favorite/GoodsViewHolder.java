/*
 * Holds a goods row's subviews, looked up once and stored as the row's tag by ProductAdapter.
 */
package cn.norvevik.cw.ui.favorite;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
	ImageView logo;
	TextView content;
	TextView model;
	ImageButton praiseButton;
}

/*
 * Caches a news row's subviews, looked up once and stored as the row's tag by NewsAdapter.
 */
package cn.norvevik.cw.ui.favorite;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class NewsViewHolder {
	ImageView picture;
	TextView title;
	ImageButton likeButton;
	View layout;
}

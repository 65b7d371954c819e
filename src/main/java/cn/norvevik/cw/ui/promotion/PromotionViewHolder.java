/*
 * Caches a list row's image, date and title views so PromotionListAdapter can skip repeated
 * findViewById calls.
 */
package cn.norvevik.cw.ui.promotion;

import android.widget.ImageView;
import android.widget.TextView;

class PromotionViewHolder {

	ImageView image;

	TextView date;

	TextView title;
}

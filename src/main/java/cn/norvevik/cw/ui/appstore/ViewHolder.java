/*
 * Holds one recommend row's logo, name, description and download button, so RecommendAdapter looks
 * them up only when it inflates a row.
 */
package cn.norvevik.cw.ui.appstore;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	final RecommendActivity activity;

	ImageView logo;
	TextView nameText;
	TextView descText;
	Button downloadButton;

	ViewHolder(RecommendActivity activity) {
		this.activity = activity;
	}

}

/*
 * Caches one timeline row's views, including the root layout whose original background
 * TrackLogAdapter keeps in a tag.
 */
package cn.norvevik.cw.ui.after;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class TrackLogViewHolder {
	ImageView icon;
	ImageView lineDown;
	ImageView lineUp;
	View rootLayout;
	TextView trackLog;
	TextView trackTime;
}

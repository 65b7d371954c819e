/*
 * Caches one after-sales row's text views, so getView looks them up only once per inflated row.
 */
package cn.norvevik.cw.ui.after;

import android.widget.TextView;

class AfterServiceViewHolder {
	TextView address;
	TextView appointment;
	TextView mobile;
	TextView name;
	TextView serviceSn;
	TextView serviceType;
}

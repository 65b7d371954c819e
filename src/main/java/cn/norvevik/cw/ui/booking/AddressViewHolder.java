/*
 * Caches one address row's views, so AddressAdapter can rebind recycled rows without looking the
 * views up again.
 */
package cn.norvevik.cw.ui.booking;

import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.view.WipeButton;

class AddressViewHolder {
	RelativeLayout layout;
	TextView tel;
	TextView name;
	TextView addressText;
	WipeButton deleteButton;
}

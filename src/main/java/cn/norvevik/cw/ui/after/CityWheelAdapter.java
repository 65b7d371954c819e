/*
 * Wheel adapter whose displayed text is read from a list of ContentValues rows under a chosen
 * column key, such as "area", rather than from the string array handed to the superclass.
 */
package cn.norvevik.cw.ui.after;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

class CityWheelAdapter extends ArrayWheelAdapter<String> {
	final DqxxActivity activity;
	private final ArrayList items;
	private final String key;

	CityWheelAdapter(DqxxActivity dqxxActivity, Context context,
			String[] textArray, ArrayList list, String key) {
		super(context, textArray);
		this.activity = dqxxActivity;
		this.items = list;
		this.key = key;
	}

	@Override
	public CharSequence getItemText(int i) {
		// Position i indexes items directly, so items is expected to line up entry for entry with
		// the textArray given to the superclass.
		return ((ContentValues) this.items.get(i)).getAsString(this.key);
	}
}

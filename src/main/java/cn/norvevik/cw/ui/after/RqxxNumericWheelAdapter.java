/*
 * Numeric wheel adapter for the date and time wheels. It shows the integers from minValue to
 * maxValue at text size 18 in a sans-serif typeface, and it keeps the selected value it was built
 * with.
 */
package cn.norvevik.cw.ui.after;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

class RqxxNumericWheelAdapter extends NumericWheelAdapter {
	final RqxxActivity activity;
	int selectedPosition;
	int selectedValue;

	public RqxxNumericWheelAdapter(RqxxActivity activity, Context context,
			int minValue, int maxValue, int selectedValue) {
		super(context, minValue, maxValue);
		this.activity = activity;
		this.selectedValue = selectedValue;
		setTextSize(18);
	}

	@Override
	public CharSequence getItemText(int position) {
		// Records the last position whose text was requested, then leaves the number formatting to
		// the superclass.
		this.selectedPosition = position;
		return super.getItemText(position);
	}

	@Override
	protected void configureTextView(TextView textView) {
		super.configureTextView(textView);
		textView.setTypeface(Typeface.SANS_SERIF);
	}
}

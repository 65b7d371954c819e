/*
 * Keeps a DatePicker from moving before the earliest delivery day. Each change is compared with
 * the current time plus BookingActivity.deliveryOffsetMillis, and an earlier date resets the
 * picker to that minimum.
 */
package cn.norvevik.cw.ui.booking;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期变化监听，不允许选择早于最早可选日期的日期
 * 
 */
class BookingStartDateChangedListener implements DatePicker.OnDateChangedListener {
	final BookingActivity activity;
	Calendar selected;
	Calendar minimum;
	
	BookingStartDateChangedListener(BookingActivity activity) {
		this.activity = activity;
		selected = Calendar.getInstance();
		minimum = Calendar.getInstance();
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		selected.set(year, monthOfYear, dayOfMonth);
		minimum.setTimeInMillis(System.currentTimeMillis() + BookingActivity.deliveryOffsetMillis);
		if (selected.before(minimum)) {
			// Passing this listener again keeps the check active after the picker is
			// re-initialised.
			view.init(minimum.get(Calendar.YEAR), minimum.get(Calendar.MONTH),
					minimum.get(Calendar.DAY_OF_MONTH), this);
		}
	}
}

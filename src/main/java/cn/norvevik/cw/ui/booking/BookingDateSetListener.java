/*
 * Stores the date picked in the delivery date dialog as activity.deliverTime in Unix seconds and
 * shows it as yyyy-MM-dd. The earliest allowed day is the current time plus
 * BookingActivity.deliveryOffsetMillis.
 */
package cn.norvevik.cw.ui.booking;

import android.app.DatePickerDialog;
import android.os.Build;
import android.widget.DatePicker;

import cn.norvevik.cw.util.PriceFormatter;

import java.util.Calendar;

/**
 * 日期选择监听
 * 
 */
class BookingDateSetListener implements DatePickerDialog.OnDateSetListener {
	final BookingActivity activity;
	Calendar selected;
	Calendar minimum;
	
	BookingDateSetListener(BookingActivity activity) {
		this.activity = activity;
		selected = Calendar.getInstance();
		minimum = Calendar.getInstance();
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// set changes only the year, month and day, so the stored time keeps the time of day from
		// the Calendar's current value.
		selected.set(year, monthOfYear, dayOfMonth);
		minimum.setTimeInMillis(System.currentTimeMillis() + BookingActivity.deliveryOffsetMillis);
		// Below API 11 the picker is re-initialised here. An earlier date is replaced by the
		// minimum and nothing is stored; any other date is kept in the picker.
		if (Build.VERSION.SDK_INT < 11) {
			if (selected.before(minimum)) {
				view.init(minimum.get(Calendar.YEAR),
						minimum.get(Calendar.MONTH),
						minimum.get(Calendar.DAY_OF_MONTH),
						activity.dateChangedListener);
				return;
			} else {
				view.init(year, monthOfYear, dayOfMonth,
						activity.dateChangedListener);
			}
		}
		activity.deliverTime = (int) (selected.getTimeInMillis() / 1000);
		activity.deliverTimeView.setText(PriceFormatter.format(activity.deliverTime, "yyyy-MM-dd"));
	}
}

/*
 * Rebuilds the month, day, hour and minute wheels when the year wheel stops. Each old selection is
 * captured as an item index and turned into a value before its map is refilled, because a refill
 * shifts which value an index means. Year item 0 is the start year, where months, days and hours
 * before the start date are hidden. A later year offers every month, day and hour, and only the
 * day is clamped to the new month's length.
 */
package cn.norvevik.cw.ui.after;

import android.util.Log;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

class RqxxYearWheelListener implements OnWheelScrollListener {
	final RqxxActivity activity;

	RqxxYearWheelListener(RqxxActivity rqxxActivity) {
		this.activity = rqxxActivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int year = this.activity.yearWheel.getCurrentItem();
		Log.d("RqxxActivity", "Year currentItem: " + year);
		// Indexes are taken now, while each wheel still shows its old range.
		int preMonth = this.activity.monthWheel.getCurrentItem();
		int preDay = this.activity.dayWheel.getCurrentItem();
		int preHour = this.activity.hourWheel.getCurrentItem();
		Calendar now;
		int x;
		int oldValue;
		// In the first year the wheels may not go back before the start date
		if (year == 0) {
			oldValue = this.activity.monthMap.get(preMonth);
			this.activity.fillRange(this.activity.monthMap, this.activity.startMonth, 12);
			this.activity.monthAdapter = new RqxxNumericWheelAdapter(
					this.activity, this.activity, this.activity.startMonth, 12,
					this.activity.startMonth);
			this.activity.monthWheel
					.setViewAdapter(this.activity.monthAdapter);
			// A month at or before startMonth lands on item 0; a later month keeps its offset, so
			// startMonth 5 and month 8 give item 3.
			if (oldValue <= this.activity.startMonth) {
				this.activity.monthWheel.setCurrentItem(0);
			} else {
				this.activity.monthWheel.setCurrentItem(oldValue
						- this.activity.startMonth);
			}
			oldValue = this.activity.dayMap.get(preDay);
			now = Calendar.getInstance();
			// MONTH is 0-based, hence the -1.
			now.set(Calendar.YEAR, this.activity.startYear + year);
			now.set(Calendar.MONTH, this.activity.monthMap.get(this.activity.monthWheel
					.getCurrentItem()) - 1);
			// The old day is clamped to the month's length, e.g. 31
			// becomes 30 for April.
			x = now.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (x <= oldValue) {
				oldValue = x;
			}
			// Still in the start month, so days before startDay are hidden. A day after startDay
			// keeps its offset, and any other day lands on item 0, which is startDay.
			if (this.activity.monthMap.get(this.activity.monthWheel
					.getCurrentItem()) == this.activity.startMonth) {
				this.activity.fillRange(this.activity.dayMap,
						this.activity.startDay, x);
				if (oldValue > this.activity.startDay) {
					this.activity.dayAdapter = new RqxxNumericWheelAdapter(
							this.activity, this.activity,
							this.activity.startDay, x, oldValue);
					this.activity.dayWheel
							.setViewAdapter(this.activity.dayAdapter);
					this.activity.dayWheel
							.setCurrentItem(oldValue - this.activity.startDay);
				} else {
					this.activity.dayAdapter = new RqxxNumericWheelAdapter(
							this.activity, this.activity,
							this.activity.startDay, x, this.activity.startDay);
					this.activity.dayWheel
							.setViewAdapter(this.activity.dayAdapter);
					this.activity.dayWheel.setCurrentItem(0);
				}
				// On the start day itself hours are narrowed through resetHoursFromStart, and the
				// minutes start at the start minute only if the hour is startHour.
				if (this.activity.dayMap.get(this.activity.dayWheel
						.getCurrentItem()) == this.activity.startDay) {
					this.activity.resetHoursFromStart();
					if (this.activity.hourMap.get(this.activity.hourWheel
							.getCurrentItem()) == this.activity.startHour) {
						this.activity.resetMinutesFromStart();
						return;
					} else {
						this.activity.resetMinutesFull();
						return;
					}
				}
				this.activity.resetHoursFull();
				this.activity.resetMinutesFull();
				return;
			}
			// A later month of the start year offers days 1..x with the day at item day - 1, and
			// hours and minutes fully open.
			this.activity.fillRange(this.activity.dayMap, 1, x);
			this.activity.dayAdapter = new RqxxNumericWheelAdapter(
					this.activity, this.activity, 1, x, oldValue);
			this.activity.dayWheel.setViewAdapter(this.activity.dayAdapter);
			this.activity.dayWheel.setCurrentItem(oldValue - 1);
			this.activity.resetHoursFull();
			this.activity.resetMinutesFull();
			return;
		}
		// For a later year, the month value is taken from monthMap before the map is refilled to
		// 1..12, where item month - 1 holds that month; for example, month 7 sits at item 6.
		int month = this.activity.monthMap.get(preMonth);
		Log.d("RqxxActivity", "Month: " + month);
		this.activity.monthAdapter = new RqxxNumericWheelAdapter(this.activity,
				this.activity, 1, 12, month - 1);
		this.activity.monthWheel.setViewAdapter(this.activity.monthAdapter);
		this.activity.monthWheel.setCurrentItem(month - 1);
		this.activity.fillRange(this.activity.monthMap, 1, 12);
		oldValue = this.activity.dayMap.get(preDay);
		now = Calendar.getInstance();
		now.set(Calendar.YEAR, this.activity.startYear + year);
		now.set(Calendar.MONTH, month - 1);
		x = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Math.min differs from oldValue only when oldValue exceeds x, so a day that is too large
		// is clamped, for example 29 to 28 for February in a common year.
		if (Math.min(oldValue, x) != oldValue) {
			oldValue = x;
		}
		this.activity.fillRange(this.activity.dayMap, 1, x);
		this.activity.dayAdapter = new RqxxNumericWheelAdapter(this.activity,
				this.activity, 1, x, oldValue);
		this.activity.dayWheel.setViewAdapter(this.activity.dayAdapter);
		this.activity.dayWheel.setCurrentItem(oldValue - 1);
		// Hours run 0..23 here, so the old hour value is also its new item index.
		oldValue = this.activity.hourMap.get(preHour);
		this.activity.fillRange(this.activity.hourMap, 0, 23);
		this.activity.hourAdapter = new RqxxNumericWheelAdapter(this.activity,
				this.activity, 0, 23, oldValue);
		this.activity.hourWheel.setViewAdapter(this.activity.hourAdapter);
		this.activity.hourWheel.setCurrentItem(oldValue);
		this.activity.resetMinutesFull();
	}
}

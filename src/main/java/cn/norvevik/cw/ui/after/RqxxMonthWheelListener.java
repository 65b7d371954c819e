/*
 * Rebuilds the day wheel, and from it the hour and minute wheels, after the month wheel stops. The
 * month's length comes from a Calendar set to the selected year and month. In the start year's
 * start month the days run from startDay to the month's end, and hours and minutes may be narrowed
 * to the start time. Any other month offers all days, hours and minutes.
 */
package cn.norvevik.cw.ui.after;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

class RqxxMonthWheelListener implements OnWheelScrollListener {
	final RqxxActivity activity;

	RqxxMonthWheelListener(RqxxActivity rqxxActivity) {
		this.activity = rqxxActivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		Calendar now = Calendar.getInstance();
		// MONTH is 0-based.
		now.set(Calendar.YEAR, this.activity.startYear
				+ this.activity.yearWheel.getCurrentItem());
		now.set(Calendar.MONTH,
				this.activity.monthMap.get(this.activity.monthWheel
						.getCurrentItem()) - 1);
		// The old day is read before dayMap is refilled, while the current item index still maps
		// to it.
		int oldValue = this.activity.dayMap.get(this.activity.dayWheel
				.getCurrentItem());
		// x is the number of days in the selected month, for example 30 for April or 28 or 29 for
		// February.
		int x = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		int y;
		// Year item 0 together with startMonth means the start month, where days before startDay
		// must be hidden.
		if (this.activity.yearWheel.getCurrentItem() == 0
				&& this.activity.monthMap.get(this.activity.monthWheel
						.getCurrentItem()) == this.activity.startMonth) {
			this.activity.fillRange(this.activity.dayMap,
					this.activity.startDay, x);
			this.activity.dayAdapter = new RqxxNumericWheelAdapter(
					this.activity, this.activity, this.activity.startDay, x,
					this.activity.startDay);
			this.activity.dayWheel.setViewAdapter(this.activity.dayAdapter);
			// A day before startDay falls back to the first allowed day, and one past the
			// month's last day is clamped to it. Otherwise the offset is kept, e.g. startDay 10
			// and day 15 gives item 5.
			if (oldValue < this.activity.startDay) {
				this.activity.dayWheel.setCurrentItem(0);
			} else if (oldValue <= x) {
				this.activity.dayWheel.setCurrentItem(oldValue
						- this.activity.startDay);
			} else {
				this.activity.dayWheel.setCurrentItem(x
						- this.activity.startDay);
			}
			y = this.activity.hourMap.get(this.activity.hourWheel
					.getCurrentItem());
			// Only when the chosen day is startDay are hours limited to startHour..23. A kept hour
			// after startHour stays at its offset, so startHour 14 and hour 16 give item 2; an
			// earlier hour snaps to item 0.
			if (this.activity.dayMap.get(this.activity.dayWheel
					.getCurrentItem()) == this.activity.startDay) {
				this.activity.fillRange(this.activity.hourMap,
						this.activity.startHour, 23);
				this.activity.hourAdapter = new RqxxNumericWheelAdapter(
						this.activity, this.activity, this.activity.startHour,
						23, this.activity.startHour);
				this.activity.hourWheel.setViewAdapter(this.activity.hourAdapter);
				if (y > this.activity.startHour) {
					this.activity.hourWheel.setCurrentItem(y
							- this.activity.startHour);
				} else {
					this.activity.hourWheel.setCurrentItem(0);
				}
				// Item 0 is startHour itself, so only then do the minutes begin at the start
				// minute.
				if (this.activity.hourWheel.getCurrentItem() == 0) {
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
		// An old day beyond the new month's last day is clamped to the last day.
		if (oldValue > x) {
			oldValue = x;
		}
		// Outside the start month the days run 1..x, so item oldValue - 1 holds that day. For
		// example, old day 31 moved to February in a common year becomes 28 at item 27.
		this.activity.fillRange(this.activity.dayMap, 1, x);
		this.activity.dayAdapter = new RqxxNumericWheelAdapter(this.activity,
				this.activity, 1, x, oldValue);
		this.activity.dayWheel.setViewAdapter(this.activity.dayAdapter);
		this.activity.dayWheel.setCurrentItem(oldValue - 1);
		this.activity.resetHoursFull();
		this.activity.resetMinutesFull();
	}
}

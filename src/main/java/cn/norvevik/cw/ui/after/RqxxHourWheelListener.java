/*
 * Rebuilds the hour wheel, and then the minute wheel, when a wheel stops scrolling. The selected
 * hour is read before hourMap is refilled, because afterwards the same item index maps to another
 * hour. On the start date the hours run from startHour to 23, and the selection is kept as an
 * offset from startHour. On any other date all 24 hours are offered, and the item index equals the
 * hour.
 */
package cn.norvevik.cw.ui.after;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

/**
 * When the day changes, limits the hours, and then the minutes, only while the start date itself
 * is selected.
 */
class RqxxHourWheelListener implements OnWheelScrollListener {
	final RqxxActivity activity;

	RqxxHourWheelListener(RqxxActivity rqxxActivity) {
		this.activity = rqxxActivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		Calendar now = Calendar.getInstance();
		now.set(Calendar.YEAR, this.activity.startYear
				+ this.activity.yearWheel.getCurrentItem());
		now.set(Calendar.MONTH,
				this.activity.monthMap.get(this.activity.monthWheel
						.getCurrentItem()) - 1);
		// y is the hour value, taken from hourMap while the map still matches the current adapter.
		int y = this.activity.hourMap.get(this.activity.hourWheel
				.getCurrentItem());
		if (this.activity.yearWheel.getCurrentItem() == 0
				&& this.activity.monthMap.get(this.activity.monthWheel
						.getCurrentItem()) == this.activity.startMonth
				&& this.activity.dayMap.get(this.activity.dayWheel
						.getCurrentItem()) == this.activity.startDay) {
			this.activity.fillRange(this.activity.hourMap,
					this.activity.startHour, 23);
			// An hour earlier than startHour is no longer offered, so the wheel moves to item 0,
			// which is startHour. For example, with startHour 14, y 9 selects 14, while y 17
			// selects item 3.
			if (y < this.activity.startHour) {
				this.activity.hourAdapter = new RqxxNumericWheelAdapter(
						this.activity, this.activity, this.activity.startHour,
						23, this.activity.startHour);
				this.activity.hourWheel.setViewAdapter(this.activity.hourAdapter);
				this.activity.hourWheel.setCurrentItem(0);
			} else {
				this.activity.hourAdapter = new RqxxNumericWheelAdapter(
						this.activity, this.activity, this.activity.startHour,
						23, this.activity.startHour);
				this.activity.hourWheel.setViewAdapter(this.activity.hourAdapter);
				this.activity.hourWheel.setCurrentItem(y
						- this.activity.startHour);
			}
			// Minutes start at startMinute only when the selected hour is startHour.
			// Otherwise the full minute range is restored.
			if (y <= this.activity.startHour) {
				this.activity.resetMinutesFromStart();
				return;
			} else {
				this.activity.resetMinutesFull();
				return;
			}
		}
		// Any other date offers hours 0..23, so item y is hour y, for example hour 9 at item 9.
		this.activity.fillRange(this.activity.hourMap, 0, 23);
		this.activity.hourAdapter = new RqxxNumericWheelAdapter(this.activity,
				this.activity, 0, 23, y);
		this.activity.hourWheel.setViewAdapter(this.activity.hourAdapter);
		this.activity.hourWheel.setCurrentItem(y);
		this.activity.resetMinutesFull();
	}
}

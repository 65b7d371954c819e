/*
 * When a wheel stops, decides which minutes may be picked. Only when year, month, day and hour all
 * equal the start date and hour does the minute wheel begin at the start minute; otherwise every
 * minute is offered.
 */
package cn.norvevik.cw.ui.after;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

class RqxxDateMatchListener implements OnWheelScrollListener {
	final RqxxActivity activity;

	RqxxDateMatchListener(RqxxActivity rqxxActivity) {
		this.activity = rqxxActivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Year item plus startYear equals startYear only for item 0, the first year; the other
		// wheels compare their mapped values, not item indexes.
		if (this.activity.yearWheel.getCurrentItem()
				+ this.activity.startYear == this.activity.startYear
				&& this.activity.monthMap.get(this.activity.monthWheel
						.getCurrentItem()) == this.activity.startMonth
				&& this.activity.dayMap.get(this.activity.dayWheel
						.getCurrentItem()) == this.activity.startDay
				&& this.activity.hourMap.get(this.activity.hourWheel
						.getCurrentItem()) == this.activity.startHour) {
			this.activity.resetMinutesFromStart();
		} else {
			this.activity.resetMinutesFull();
		}
	}
}

/*
 * Picker for a future appointment time, with five wheels for year, month, day, hour and minute
 * that start one minute after now. Each SparseIntArray maps a wheel position to the value shown
 * there, so submit can read the real values; the year instead uses startYear plus the position.
 * The package-visible reset methods let the scroll listeners, each built with this activity, widen
 * an hour or minute range to its full span or narrow it back to the start value. Submit rejects a
 * past time and otherwise returns the date text and epoch milliseconds.
 */
package cn.norvevik.cw.ui.after;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norvevik.app.R;
import cn.norvevik.cw.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;

public class RqxxActivity extends BaseActivity implements View.OnClickListener {

	WheelView monthWheel, dayWheel, hourWheel, minuteWheel;
	/**
	 * Parts of the moment one minute after onCreate, with the month 1-based; they are the lower
	 * bounds of the narrowed ranges.
	 */
	int startYear, startMonth, startDay, startHour, startMinute;

	public String dateText;
	private ImageButton submitButton;
	private ImageButton cancelButton;
	RqxxNumericWheelAdapter monthAdapter, dayAdapter, hourAdapter;
	private RqxxNumericWheelAdapter yearAdapter,minuteAdapter;
	WheelView yearWheel;
	SparseIntArray monthMap = new SparseIntArray();
	SparseIntArray dayMap = new SparseIntArray();
	SparseIntArray hourMap = new SparseIntArray();
	SparseIntArray minuteMap = new SparseIntArray();

	private kankan.wheel.widget.OnWheelScrollListener yearListener = new RqxxYearWheelListener(this);

	private kankan.wheel.widget.OnWheelScrollListener monthListener = new RqxxMonthWheelListener(this);

	private kankan.wheel.widget.OnWheelScrollListener dayListener = new RqxxHourWheelListener(this);

	private kankan.wheel.widget.OnWheelScrollListener hourListener = new RqxxDateMatchListener(this);

	private kankan.wheel.widget.OnWheelScrollListener minuteListener = new RqxxNoOpWheelListener(this);


	/**
	 * Narrows the minutes to startMinute through 59 and jumps to the first entry, dropping the
	 * earlier selection.
	 */
	final void resetMinutesFromStart() {
		minuteAdapter = new RqxxNumericWheelAdapter(this, this,
				startMinute, 59, startMinute);
		fillRange(minuteMap, startMinute, 59);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(0);
	}

	final void resetHoursFull() {
		// Reads the hour value, not the position, before the map is rebuilt. In the full 0–23
		// range, position equals hour, so the same hour stays selected. With startHour 14 and
		// position 2 (hour 16), the wheel ends at position 16.
		int hourPos = hourMap.get(hourWheel.getCurrentItem());
		fillRange(hourMap, 0, 23);
		hourAdapter = new RqxxNumericWheelAdapter(this, this, 0, 23,
				startHour);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(hourPos);
	}

	final void resetHoursFromStart() {
		// With startHour 14 and hour 16 selected, the new position is 2. An hour at or below 14
		// falls back to position 0, the start hour.
		int hourPos = hourMap.get(hourWheel.getCurrentItem());
		fillRange(hourMap, startHour, 23);
		hourAdapter = new RqxxNumericWheelAdapter(this, this, startHour,
				23, startHour);
		hourWheel.setViewAdapter(hourAdapter);
		if (hourPos > startHour) {
			hourWheel.setCurrentItem(hourPos - startHour);
		} else {
			hourWheel.setCurrentItem(0);
		}
	}

	/**
	 * Rewrites map so position i holds from + i. For 14 to 23 that gives ten entries, 0→14 through
	 * 9→23. If from exceeds to, the map stays empty and later get calls return 0.
	 */
	public void fillRange(SparseIntArray map, int from, int to) {
		int count = to - from + 1;
		map.clear();
		for (int index = 0; index < count; index++) {
			map.put(index, from++);
		}
	}

	public void resetMinutesFull() {
		int curPos=minuteWheel.getCurrentItem();
		// The selected minute value also serves as its position in the full range, which starts at
		// 0.
		int startIndex=minuteMap.get(curPos);
		fillRange(minuteMap, 0, 59);
		minuteAdapter = new RqxxNumericWheelAdapter(this, this, 0, 59,
				startIndex);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(startIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.submit:
			Intent data = new Intent();
			Calendar calendar = Calendar.getInstance();
			// Year has no map; the position is an offset from startYear.
			int year = startYear + yearWheel.getCurrentItem();
			calendar.set(Calendar.YEAR, year);
			// Calendar months are 0-based, so the 1-based month is reduced by one. The calendar
			// keeps the current seconds and milliseconds.
			calendar.set(Calendar.MONTH,
					monthMap.get(monthWheel.getCurrentItem()) - 1);
			calendar.set(Calendar.DAY_OF_MONTH,
					dayMap.get(dayWheel.getCurrentItem()));
			calendar.set(Calendar.HOUR_OF_DAY,
					hourMap.get(hourWheel.getCurrentItem()));
			calendar.set(Calendar.MINUTE,
					minuteMap.get(minuteWheel.getCurrentItem()));
			long current=System.currentTimeMillis();
			long changeTime=calendar.getTimeInMillis();
			// The time is compared with the moment of the tap, so a choice that was valid when the
			// screen opened can be refused later.
			if(changeTime<current){
				Toast.makeText(RqxxActivity.this, "不能选择过去了的时间", Toast.LENGTH_SHORT).show();
			}else{
				  // Numbers are joined without zero padding, so hour 9 and minute 5 end as -9-5;
				  // OnlineOrderActivity parses this back with its own pattern.
				  dateText = (startYear + yearWheel.getCurrentItem())
							+ "-"
							+ monthMap.get(monthWheel.getCurrentItem()) + "-"
							+ dayMap.get(dayWheel.getCurrentItem()) + "-"
							+ hourMap.get(hourWheel.getCurrentItem()) + "-"
							+ minuteMap.get(minuteWheel.getCurrentItem());
					Log.d("RqxxActivity", "age: " + dateText);
					data.putExtra("date", dateText);
					//年-月-日-时-分
					data.putExtra("time", calendar.getTimeInMillis());
					setResult(RESULT_OK, data);
					finish(); 
			}

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must precede setContentView; the framework throws once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rqxx);
		// One minute ahead, so the earliest selectable time is in the future when the screen
		// opens.
		Long currentTime = System.currentTimeMillis()+1000*60*1;
		SimpleDateFormat newDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		dateText = newDate.format(currentTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		cancelButton = (ImageButton) findViewById(R.id.cancel);
		submitButton = (ImageButton) findViewById(R.id.submit);
		startYear = calendar.get(Calendar.YEAR);

		startMonth = calendar.get(Calendar.MONTH) + 1;
		startDay = calendar.get(Calendar.DAY_OF_MONTH);
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMinute = calendar.get(Calendar.MINUTE);

		Log.d("RqxxActivity", "年月日时分" + startYear + "/" + startMonth + "/"
				+ startDay + "/" + startHour + "/" + startMinute);


		// 年的设置
		yearWheel = (WheelView) findViewById(R.id.year);
		yearAdapter = new RqxxNumericWheelAdapter(this, this, startYear,
				startYear + 30,startYear);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setVisibleItems(7);
		yearWheel.setCurrentItem(0);
		yearWheel.addScrollingListener(yearListener);
		// 月的设置
		monthWheel = (WheelView) findViewById(R.id.month);
		monthAdapter = new RqxxNumericWheelAdapter(this, this, startMonth,
				12, calendar.get(Calendar.MONTH));
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(0);
		// Seven visible rows are set only when more than seven values follow the start, which for
		// months means startMonth is 4 or less. Otherwise the wheel's default applies.
		if (12 - startMonth > 7) {
			monthWheel.setVisibleItems(7);
		}
		fillRange(monthMap, startMonth, 12);
		monthWheel.addScrollingListener(monthListener);

		// 日的设置
		final int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		Log.d("RqxxActivity",
				"Maximun DAY_OF_MONTH: "
						+ calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		dayWheel = (WheelView) findViewById(R.id.day);
		// As built here, the days run only to the last day of the starting month.
		dayAdapter = new RqxxNumericWheelAdapter(this, this, startDay, days,
				startDay);
		dayWheel.setViewAdapter(dayAdapter);
		if (days - startDay > 7) {
			dayWheel.setVisibleItems(7);
		}
		dayWheel.setCurrentItem(0);
		fillRange(dayMap, startDay, days);
		dayWheel.addScrollingListener(dayListener);

		hourWheel = (WheelView) findViewById(R.id.hour);
		hourAdapter = new RqxxNumericWheelAdapter(this, this, startHour,
				23, startHour);
		hourWheel.setViewAdapter(hourAdapter);
		if (23 - startHour > 7) {
			hourWheel.setVisibleItems(7);
		}
		hourWheel.setCurrentItem(0);
		fillRange(hourMap, startHour, 23);
		hourWheel.addScrollingListener(hourListener);

		minuteWheel = (WheelView) findViewById(R.id.minute);
		minuteAdapter = new RqxxNumericWheelAdapter(this, this, startMinute,
				59, startMinute);
		minuteWheel.setViewAdapter(minuteAdapter);
		if (59 - startMinute > 7) {
			minuteWheel.setVisibleItems(7);
		}
		fillRange(minuteMap, startMinute, 59);
		minuteWheel.setCurrentItem(0);
		minuteWheel.addScrollingListener(minuteListener);

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

}

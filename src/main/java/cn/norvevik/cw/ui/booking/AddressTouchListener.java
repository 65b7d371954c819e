/*
 * Handles touches on an address row: it updates the adapter's selection list and passes every
 * event to the row's GestureDetector. On up or cancel, the address stays selected only if its
 * delete button is showing. An up event that ends a press longer than 700 ms, and that the
 * detector did not consume, selects the address in the activity.
 */
package cn.norvevik.cw.ui.booking;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.norvevik.cw.db.entity.Address;

class AddressTouchListener implements View.OnTouchListener {
	final AddressAdapter adapter;
	private final Address address;
	private final AddressViewHolder holder;
	private final GestureDetector gestureDetector;
	
	AddressTouchListener(AddressAdapter adapter, Address address,
			AddressViewHolder viewHolder, GestureDetector gestureDetector) {
		this.adapter = adapter;
		this.address = address;
		holder = viewHolder;
		this.gestureDetector = gestureDetector;
	}
	
	/**
	 * Wall-clock milliseconds of the last down event and of the last up or cancel event.
	 */
	long downTime;
	long upTime;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) { // 按下
			downTime = System.currentTimeMillis();
        } else if (MotionEvent.ACTION_UP == event.getAction()
                || MotionEvent.ACTION_CANCEL == event.getAction()) { // 抬起
        	upTime = System.currentTimeMillis();
        	// Removing the address first keeps at most one entry per address in the list.
        	if (adapter.selectedAddresses.contains(address)) {
        		adapter.selectedAddresses.remove(address);
			}
        	if (holder.deleteButton.isShowing()) {
        		adapter.selectedAddresses.add(address);
			}
        	Log.i("手势", "时间：" + (upTime - downTime) + "ms");
        }
		// Holds the detector's return value, which is true when one of its listener callbacks
		// consumed the event.
		boolean releasedBeforeLongPress = gestureDetector.onTouchEvent(event);
		// Example: a down at 1000 ms and an up at 1800 ms give 800, which is over 700, so an
		// unconsumed up selects the address.
		if (!releasedBeforeLongPress
				&& ((upTime - downTime) > 700)
				&& (MotionEvent.ACTION_UP == event.getAction())) {
			adapter.activity.selectAddress(address);
			return true;
		}
		
		return releasedBeforeLongPress;
	}
}

/*
 * Interprets gestures on one address row and handles the row's edit and delete buttons. A single
 * tap selects the address in AddressListActivity. A horizontal scroll toggles the row's
 * WipeButton, except under the CHOICE action. Edit starts AddressEditActivity for a result with
 * request code 2. Delete sends a request through the activity's shared AddressDeleteService, and
 * the reply reaches AddressDeleteCallback through a NetworkErrorToastCallback wrapper.
 */
package cn.norvevik.cw.ui.booking;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvevik.app.R;
import cn.norvevik.cw.db.entity.Address;
import cn.norvevik.cw.service.ServiceCallback;
import cn.norvevik.cw.service.member2.AddressDeleteService;
import cn.norvevik.cw.ui.BaseActivity;
import cn.norvevik.cw.ui.NetworkErrorToastCallback;
import cn.norvevik.cw.ui.member.UserPrefs;
import cn.norvevik.view.WipeButton;

class AddressGestureListener implements GestureDetector.OnGestureListener, View.OnClickListener {
	final AddressListActivity activity;
	/**
	 * Holds the distanceX that last toggled the delete button in the current gesture; only its
	 * sign matters. It is reset to 0 on each down event.
	 */
	float scrollOffset;
	RelativeLayout itemLayout;
	Address address;
	WipeButton deleteButton;
	private ServiceCallback callback;
	
	AddressGestureListener(AddressListActivity activity,
			RelativeLayout relativeLayout, Address address) {
		this.activity = activity;
        callback = new AddressDeleteCallback(this);
		itemLayout = relativeLayout;
		this.address = address;
		// The constructor also sets this object as the click listener of the row's delete and edit
		// buttons, replacing whatever a previous bind set.
		deleteButton = (WipeButton) itemLayout.findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		itemLayout.findViewById(R.id.edit).setOnClickListener(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		scrollOffset = 0;
		// Returning true from onDown lets the detector keep reporting scroll and tap events for
		// this gesture.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		activity.selectAddress(address);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
		if("cn.norvevik.cw.action.CHOICE".equals(activity.action)){
			return true;
		}
		// The button toggles only when the scroll direction changes, so a run of moves in one
		// direction is ignored. Example: distances 5, 3, -2 toggle on 5, skip 3, then toggle again
		// on -2.
		if ((scrollOffset < 0 && distanceX < 0) || (scrollOffset > 0) && (distanceX > 0)) {
			return true;
		}
		scrollOffset = distanceX;
		deleteButton.toggle();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:{
			Intent intent = new Intent(activity, AddressEditActivity.class);
			intent.setAction("cn.norvevik.cw.action.EDIT");
			intent.putExtra("position", activity.addresses.indexOf(address));
			intent.putExtra("address", address);
			activity.startActivityForResult(intent, 2);
			break;
		}
		case R.id.delete:
			// The delete service is created once on first use and kept on the activity for later
			// deletes.
			if (activity.addressStore == null) {
				activity.addressStore = new AddressDeleteService(activity);
			}
			activity.addressStore.deleteAddress(UserPrefs.getInstance(
                    activity).getId(), address.id,
                    new NetworkErrorToastCallback(callback,
                            (BaseActivity) activity.listView.getContext()));
			break;
		}
	}
}

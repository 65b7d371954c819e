/*
 * Handles the reply to an address delete request. When the response code is 0 it removes the
 * address from the activity's list and sets a new AddressAdapter on the list view, which also
 * drops the old adapter's selection state.
 */
package cn.norvevik.cw.ui.booking;

import cn.norvevik.cw.service.EmptyCallback;

class AddressDeleteCallback extends EmptyCallback {
	final AddressGestureListener owner;
	
	AddressDeleteCallback(AddressGestureListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onFinish(int responseCode) {
		if (responseCode == 0) {
			int index = owner.activity.addresses.indexOf(owner.address);
			owner.activity.addresses.remove(index);
			owner.activity.adapter = new AddressAdapter(owner.activity, owner.activity, owner.activity.addresses);
			owner.activity.listView.setAdapter(owner.activity.adapter);
		}
	}
}

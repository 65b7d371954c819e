/*
 * Handles the address list load. It always takes the service's list with the default address
 * first. The list is shown on success, or on failure if any addresses came back. A failure with a
 * null or empty list installs the bad-network view, whose retry button reloads, as the list's
 * empty view.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.service.EmptyCallback;

class AddressListCallback extends EmptyCallback {
    final AddressListActivity activity;

    AddressListCallback(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(int responseCode) {
        activity.addresses = activity.addressService.getAddressesWithDefaultFirst();
        if (responseCode == 0) {
            activity.showList();
        } else {
            if (activity.addresses == null || activity.addresses.size() <= 0) {
                View view = activity.findViewById(R.id.bad_network);
                view.findViewById(R.id.try_again)
                        .setOnClickListener(new AddressRetryClickListener(this));

                activity.listView.setEmptyView(view);
            } else {
                activity.showList();
            }
        }
    }
}

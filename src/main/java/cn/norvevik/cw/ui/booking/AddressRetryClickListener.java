/*
 * Retry button for a failed address load; a click makes the callback's activity call loadAddresses
 * again.
 */
package cn.norvevik.cw.ui.booking;

import android.view.View;

class AddressRetryClickListener implements View.OnClickListener {
    final AddressListCallback listCallback;

    AddressRetryClickListener(AddressListCallback listCallback) {
        this.listCallback = listCallback;
    }

    @Override
    public void onClick(View v) {
        listCallback.activity.loadAddresses();
    }
}

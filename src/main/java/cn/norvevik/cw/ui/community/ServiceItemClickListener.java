/*
 * Handles the call and location buttons in service list rows. Each reads the phone number or
 * address the adapter put in the button's tag and, if it is not empty, passes it to ContactActions
 * to dial or show the place. Other views are ignored.
 */
package cn.norvevik.cw.ui.community;

import android.text.TextUtils;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.util.ContactActions;

class ServiceItemClickListener implements View.OnClickListener {

    final CommunityServiceActivity activity;

    ServiceItemClickListener(CommunityServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCall: {
                String phoneNo = (String) v.getTag();
                if (!TextUtils.isEmpty(phoneNo)) {
                    ContactActions.callPhone(activity, phoneNo);
                }
                break;
            }
            case R.id.btnLocation: {
                String address = (String) v.getTag();
                if (!TextUtils.isEmpty(address)) {
                    ContactActions.showLocation(activity, address);
                }
                break;
            }
        }
    }
}

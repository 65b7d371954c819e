/*
 * Handles the detail screen's clicks. Back closes the activity; call and location read the phone
 * number or address from the button's tag and pass it to ContactActions.
 */
package cn.norvevik.cw.ui.community;

import android.text.TextUtils;
import android.view.View;

import cn.norvevik.app.R;
import cn.norvevik.cw.util.ContactActions;

class DetailClickListener implements View.OnClickListener {

    final CommunityDetailActivity activity;

    DetailClickListener(CommunityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.btnCall: {
                String phoneNo = (String) view.getTag();
                // An empty or null tag does nothing, so a service without a phone number or
                // address leaves its button inactive.
                if (!TextUtils.isEmpty(phoneNo)) {
                    ContactActions.callPhone(activity, phoneNo);
                }
                break;
            }
            case R.id.btnLocation: {
                String address = (String) view.getTag();
                if (!TextUtils.isEmpty(address)) {
                    ContactActions.showLocation(activity, address);
                }
                break;
            }
        }
    }
}
